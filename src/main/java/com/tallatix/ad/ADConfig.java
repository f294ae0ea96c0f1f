/*
 * Holds the parsed ad configuration: an app-wide switch and timeout, a list of per-slot entries,
 * and a list of ad source entries for each slot. Every switch is a string that counts as on only
 * when it equals "on", so null or any other value means off. A lookup goes from getAdSlotConfig to
 * a slot entry, then either to a source entry by platform through getAdSourceConfig, or to the
 * highest-level enabled source through getMaxLevel.
 */
package com.tallatix.ad;

import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;

import java.util.Iterator;
import java.util.List;

public class ADConfig
{

    public String app_ad_sw;

    public int ad_time_out;

    public List<PconfigsBean> pconfigs;

    public boolean getSwitch()
    {

        return "on".equals(app_ad_sw);
    }

    public PconfigsBean getAdSlotConfig(ADSlot slot)
    {
        if (getSwitch() == false)
        {
            return null;
        }
        if (pconfigs == null)
        {
            return null;
        }
        for (int i = 0; i < pconfigs.size(); i++)
        {
            PconfigsBean config = pconfigs.get(i);

            // Slot ids are compared as strings, so slot value 3 matches ad_slot "3" but not "03";
            // the first enabled match wins and disabled duplicates are skipped.
            if (config.getSwitch() && (slot.value() + "").equals(config.ad_slot))
            {
                return config;
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return "app_ad_sw " + this.app_ad_sw + "\n" + "ad_time_out " + this.ad_time_out + "\n" + "pconfigs " + (pconfigs == null ? "null" : pconfigs.toString());
    }
    public static class PconfigsBean
    {

        public String ad_slot;

        public String sw;

        public List<PidsBean> pids;

        public boolean getSwitch()
        {

            return "on".equals(sw);
        }

        @Override
        public String toString()
        {
            return "ad_slot " + this.ad_slot + "\n" + "sw " + this.sw + "\n" + "pids " + (pids == null ? "null" : pids.toString());
        }

        public PidsBean getAdSourceConfig(AdType type)
        {

            // Only the slot switch is consulted here; the source entry's own sw plays no part, and
            // the first entry whose platform string equals type.value() is returned.
            if (pids != null && getSwitch())
            {

                for (int i = 0; i < pids.size(); i++)
                {
                    PidsBean pidsBean = pids.get(i);

                    if ((type.value() + "").equals(pidsBean.platform))
                    {

                        return pidsBean;
                    }
                }
            }

            return null;
        }

        public AdType getMaxLevel()
        {
            try
            {

                if (!getSwitch())
                {

                    return null;
                }

                if (pids == null || pids.isEmpty())
                {

                    return null;
                }

                PidsBean pidsBeanForMax = null;

                // Starts at 0, so entries with a negative level are never chosen.
                int i = 0;
                Iterator<PidsBean> iterator = pids.iterator();
                while (iterator.hasNext())
                {
                    PidsBean pidsBean = iterator.next();

                    if ((pidsBean != null) && pidsBean.getSwitch())
                    {

                        // Because of >=, ties go to the later entry: enabled levels 2, 5, 5 select
                        // the third entry.
                        if (pidsBean.level >= i)
                        {

                            i = pidsBean.level;
                            pidsBeanForMax = pidsBean;

                        }
                    }
                }

                if (pidsBeanForMax != null)
                {

                    // platform must be a decimal integer string; a non-numeric value makes
                    // parseInt throw, and the catch below turns that into a null result.
                    return AdType.valueOf(Integer.parseInt(pidsBeanForMax.platform));
                }
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
            return null;
        }

        public static class PidsBean
        {

            public String sw;

            public int level;

            public String platform;

            public String pid;

            public String app_id;

            public boolean getSwitch()
            {

                return "on".equals(sw);
            }

            @Override
            public String toString()
            {

                return "sw " + this.sw + "\n" + "level " + this.level + "\n" + "platform " + this.platform + "\n" + "pid " + this.pid;
            }
        }
    }
}

/*
 * Sort chooser that saves the picked order in shared preferences under list_sort_type and closes
 * as soon as a choice is made. It is built through DialogHelper.create with outside-touch cancel,
 * dimming and the activity's width. The three radio buttons map to the stored values "feature",
 * "popularSort" and "timeSort".
 */
package com.tallatix.dialog;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.ad.LogUtil;
import com.tallatix.util.SharedPrefsUtil;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class SortDialog extends DialogHelper {

    private RadioGroup sortGroup;
    private RadioButton recentButton;
    private RadioButton popularButton;
    private RadioButton featureButton;



    public SortDialog(final Activity activity) {
        create(activity, null, R.layout.dialog_sort_layout, true, true, true, true);
        sortGroup = (RadioGroup) dialog.findViewById(R.id.sort_rg);
        featureButton = (RadioButton) dialog.findViewById(R.id.rb_feature);
        popularButton = (RadioButton) dialog.findViewById(R.id.rb_popular);
        recentButton = (RadioButton) dialog.findViewById(R.id.rb_recent);
        //sort类型的监听
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Branches on the group's checked id; an id outside the three leaves the
                // preference unchanged but still dismisses.
                if (group.getCheckedRadioButtonId() == R.id.rb_feature) {
                    LogUtil.d("check --> feature");
                    SharedPrefsUtil.putString2(activity, "list_sort_type", "feature");
                } else if (group.getCheckedRadioButtonId() == R.id.rb_popular) {
                    LogUtil.d("check --> popular");
                    SharedPrefsUtil.putString2(activity, "list_sort_type", "popularSort");
                } else if (group.getCheckedRadioButtonId() == R.id.rb_recent) {
                    LogUtil.d("check --> recent");
                    SharedPrefsUtil.putString2(activity, "list_sort_type", "timeSort");
                }
                dismiss();
            }
        });

        // A missing preference defaults to popularSort. Any stored value other than popularSort or
        // timeSort, including "feature", selects the feature button.
        String curState = SharedPrefsUtil.getString2(activity, "list_sort_type", "popularSort");
        if ("popularSort".equals(curState)) {
            popularButton.setChecked(true);
        } else if ("timeSort".equals(curState)) {
            recentButton.setChecked(true);
        } else {
            featureButton.setChecked(true);
        }

    }
}

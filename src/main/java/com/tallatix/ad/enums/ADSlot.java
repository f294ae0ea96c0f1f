/*
 * Defines 22 ad slot constants, each a shared ADSlot object holding a number from 1 to 22, and
 * looks them up again by that number. Callers pass the objects around as slot identifiers and
 * convert between object and number with valueOf, value and toString. The class does not override
 * equals, so two slots match by identity, and only the constants returned by valueOf compare equal
 * to the static fields.
 */
package com.tallatix.ad.enums;

public class ADSlot {
    /**
     * The constants are not declared in numeric order, but valueOf covers every number from 1 to
     * 22 once.
     */
    public static final ADSlot DIY_EDIT_BANNER = new ADSlot(18);
    /**
     * DIY闪屏插页（应用启动开屏广告）
     */
    public static final ADSlot DIY_SPLASH_INTRESTITIAL = new ADSlot(19);
    public static final ADSlot DIY_MAIN_INTERSTITIAL = new ADSlot(20);
    /**
     * 首页顶部三方Banner
     */
    public static final ADSlot DIY_MAIN_BANNER = new ADSlot(21);
    /**
     * DIY应用中间插页
     */
    public static final ADSlot DIY_MAIN_APPLY_INTERSTITIAL = new ADSlot(22);
    public static final ADSlot APPLY_RESULT_INTERSTITIAL = new ADSlot(1);
    /**
     * 主列表信息流（排列的实心球）（主列表的应用那一块）（原生）
     */
    public static final ADSlot LIST_NATIVED = new ADSlot(2);
    /**
     * 应用正在加载(第一个Banner)
     */
    public static final ADSlot APPLY_RESULT_BANNER1 = new ADSlot(3);
    /**
     * 专辑下载 & 热门专辑列表
     */
    public static final ADSlot ALBUM_BANNER = new ADSlot(4);
    /**
     * 应用加载好(第二个Banner)
     */
    public static final ADSlot APPLY_RESULT_BANNER2 = new ADSlot(5);
    /**
     * 保存界面(正方形图片，不带title及描述)
     */
    public static final ADSlot SAVE_MREC = new ADSlot(6);
    /**
     * 正在加载原生
     */
    public static final ADSlot LOADING_NATIVE = new ADSlot(7);
    /**
     * APP双击退出广告（列表下面那个Banner）
     */

    public static final ADSlot EDIT_EXIT_BANNER = new ADSlot(8);

    /**
     * 应用结果退出广告（插页）
     */
    public static final ADSlot APPLY_RESULT_EXIT_INTERSTITIAL = new ADSlot(9);
    /**
     * 保存界面点击返回
     */
    public static final ADSlot SAVE_EXIT_INTERSTITIAL = new ADSlot(10);
    /**
     * 主列表信息流（排列的实心球）（主列表的应用那一块）2（原生）
     */
    public static final ADSlot LIST_NATIVED2 = new ADSlot(11);
    /**
     * 主列表信息流（排列的实心球）（主列表的应用那一块）3（原生）
     */
    public static final ADSlot LIST_NATIVED3 = new ADSlot(12);
    /**
     * 主列表信息流（排列的实心球）（主列表的应用那一块）4（原生）
     */
    public static final ADSlot LIST_NATIVED4 = new ADSlot(13);
    /**
     * 专辑排行榜 & 专辑下载 进入页面顶部资源
     */
    public static final ADSlot ALBUM_TOP_NATIVED = new ADSlot(14);

    /**
     * 专辑下载结果（插页）
     */
    public static final ADSlot ALBUM_APPLY_INTERSTITIAL = new ADSlot(15);

    /**
     * 闪屏/教程（原生广告）
     */
    public static final ADSlot SPLASH_NATIVE = new ADSlot(16);
    /**
     * 首页底部原生广告（固定广告）
     */
    public static final ADSlot HOME_NATIVE = new ADSlot(17);

    /**
     * The field is public and not final, so assigning to it changes the shared constant for every
     * user. valueOf would still return that object for its original number.
     */
    public int value;

    /**
     * The constructor is public, so new ADSlot(2) creates a separate object that is not ==
     * LIST_NATIVED.
     */
    public ADSlot(int value) {
        this.value = value;
    }

    /**
     * 获取广告位
     */
    public static ADSlot valueOf(int value) {
        // Each case returns the shared static instance, so results can be compared with ==.
        switch (value) {
            case 1:
                return APPLY_RESULT_INTERSTITIAL;
            case 2:
                return LIST_NATIVED;
            case 3:
                return APPLY_RESULT_BANNER1;
            case 4:
                return ALBUM_BANNER;
            case 5:
                return APPLY_RESULT_BANNER2;
            case 6:

                return SAVE_MREC;
            case 7:
                return LOADING_NATIVE;
            case 8:
                return EDIT_EXIT_BANNER;
            case 9:
                return APPLY_RESULT_EXIT_INTERSTITIAL;
            case 10:
                return SAVE_EXIT_INTERSTITIAL;
            case 11:
                return LIST_NATIVED2;
            case 12:
                return LIST_NATIVED3;
            case 13:
                return LIST_NATIVED4;
            case 14:
                return ALBUM_TOP_NATIVED;
            case 15:
                return ALBUM_APPLY_INTERSTITIAL;
            case 16:
                return SPLASH_NATIVE;
            case 17:
                return HOME_NATIVE;
            case 18:
                return DIY_EDIT_BANNER;
            case 19:
                return DIY_SPLASH_INTRESTITIAL;
            case 20:
                return DIY_MAIN_INTERSTITIAL;
            case 21:
                return DIY_MAIN_BANNER;
            case 22:
                return DIY_MAIN_APPLY_INTERSTITIAL;
            // Zero, negative numbers and numbers above 22 all give null, so callers must check
            // before using the result.
            default:
                return null;
        }
    }

    /**
     * 获取值
     */
    public int value() {
        return this.value;
    }

    @Override
    public String toString() {
        // Gives the bare decimal number; for example DIY_MAIN_BANNER prints as "21".
        return value + "";
    }

}

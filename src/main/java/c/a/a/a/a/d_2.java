/*
 * Pairs each int array with named positions into it: constants sharing the array's prefix run 0 to
 * 2 over its three entries.
 */
package c.a.a.a.a;

public final class d_2 {
    /**
     * So LoadingImageView[LoadingImageView_imageAspectRatio] is 2130968910, and
     * SignInButton[SignInButton_scopeUris] is 2130969065.
     */
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int[] LoadingImageView = new int[]{2130968719, 2130968910, 2130968911};
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int[] SignInButton = new int[]{2130968677, 2130968749, 2130969065};
}

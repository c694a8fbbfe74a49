package com.obdenor.sdk;

/**
 * Stand-in resource identifiers for the resources that the library code references.
 * <p>
 * If you add references to resources in library code, you will need to also add them here.
 */
public final class R {

    /**
     * String class.
     *
     */
    public static final class string {
        public static final int app_name                        = 0x7f090048;
    }


    /**
     * Style class.
     *
     */
    public static final class style {
        public static final int AppBaseTheme                    = 0x7f0b000d;
        public static final int AppTheme                        = 0x7f0b00ad;
    }
}

/*
 * Holds compile-time int constants that name XML resources (widgets, preferences, share and
 * provider paths), letting code refer to each by field name rather than by raw number.
 */
package ru.fenroria.news.lib.profile;

@SuppressWarnings("ALL")
public final class R$xml {
    /**
     * As static final ints with constant initializers, Java inlines these values into referencing
     * classes, so changing one requires recompiling those classes.
     */
    public static final int image_share_filepaths=0x7f170000;
    public static final int news_widget_4x1=0x7f170002;
    public static final int news_widget_4x2=0x7f170003;
    public static final int news_widget_4x3=0x7f170004;
    public static final int preferences_main=0x7f170005;
    public static final int provider_paths=0x7f170006;
    public static final int weather_widget_2x1=0x7f170009;
    public static final int weather_widget_4x1=0x7f17000a;
    public static final int weather_widget_4x1_info=0x7f17000b;
    public static final int weather_widget_4x2=0x7f17000c;

    /**
     * The private constructor stops the class from being instantiated.
     */
    private R$xml() {
    }
}

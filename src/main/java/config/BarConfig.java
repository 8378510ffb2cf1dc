package config;

/**
 * What a bar is laid out for when BaseBarView.onLayoutUpdate runs; the default bar needs no settings.
 */
public class BarConfig {
}

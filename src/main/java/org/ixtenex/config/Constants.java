package org.ixtenex.config;

/**
 * Image kinds, home-section codes and the kinds of catalogue entries.
 */
public class Constants {

    public static final TabType BANNER = TabType.BANNER;
    public static final TabType ICON = TabType.ICON;

    /**
     * Kind of picture and of home section. The label is the asset folder of its pictures (and
     * their path under the image server); the position is the appType a home section names to
     * pick its widget.
     */
    public enum TabType {
        AD("ad", 1),
        ICON("icon", 2),
        TAB("tab", 3),
        BANNER("banner", 4),
        LIST("list", 11),
        DESC("desc", 12),
        DETAIL("detail", 13),
        NOTICE("notice", 14),
        INTEREST("interest", 15),
        KIND("kind", 16);

        private final String label;
        private final int position;

        TabType(String label, int position) {
            this.label = label;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        public int getPosition() {
            return position;
        }

        /** File name of picture number id, e.g. 11010.png. */
        public String buildIconNameFromInt(int id) {
            return id + ".png";
        }

        /** File name of the picture keyed by key. */
        public String buildIconNameFromString(String key) {
            return key + ".png";
        }
    }

    /**
     * Kind of an entry: a catalogue game, a catalogue web app, or a bare url. The label marks the
     * entry in the saved favourite and history lists; the prefix keys it in the data cache.
     */
    public enum AppKind {
        GAME("game", "game_"),
        APP("app", "app_"),
        OTHER("other", "other_");

        private final String label;
        private final String prefix;

        AppKind(String label, String prefix) {
            this.label = label;
            this.prefix = prefix;
        }

        public String getLabel() {
            return label;
        }

        public String getPrefix() {
            return prefix;
        }
    }
}

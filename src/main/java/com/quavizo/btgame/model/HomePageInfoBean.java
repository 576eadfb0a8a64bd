/*
 * Holds the home-page styling data as nested read-only groups, each paired with an int switch
 * field of the same prefix. No setters exist, so values arrive only through deserialisation.
 * LazzBaseFragment.AppJumpAction uses Interstitial, turning its jump type, url and game type into
 * a game-detail or browser jump.
 */
package com.quavizo.btgame.model;

/**
 * Home-page look from the server: header background, bottom tab icons, the game-list button,
 * the interstitial and their switches.
 */
public class HomePageInfoBean {

    private HeaderInfo app_header_info;
    private BottomInfo app_bottom_info;
    private ContainerIcon container_icon;
    private ButtonColor game_button_color;
    private Interstitial interstitial;
    /**
     * The switch values are kept as plain ints; this class does not interpret them, so callers
     * decide which values turn on each group.
     */
    private int app_bottom_info_switch;
    private int app_header_info_switch;
    private int interstitial_switch;
    private int container_icon_switch;
    private int game_button_color_switch;

    public HeaderInfo getApp_header_info() {
        return app_header_info;
    }

    public BottomInfo getApp_bottom_info() {
        return app_bottom_info;
    }

    public ContainerIcon getContainer_icon() {
        return container_icon;
    }

    public ButtonColor getGame_button_color() {
        return game_button_color;
    }

    public Interstitial getInterstitial() {
        return interstitial;
    }

    public int getApp_bottom_info_switch() {
        return app_bottom_info_switch;
    }

    public int getApp_header_info_switch() {
        return app_header_info_switch;
    }

    public int getInterstitial_switch() {
        return interstitial_switch;
    }

    public int getContainer_icon_switch() {
        return container_icon_switch;
    }

    public int getGame_button_color_switch() {
        return game_button_color_switch;
    }

    public static class HeaderInfo {
        private String header_bg;

        public String getHeader_bg() {
            return header_bg;
        }
    }

    /**
     * Default and selected icons for four tabs (index, server, message, mine), plus one center
     * icon that has no selected variant.
     */
    public static class BottomInfo {
        private String index_button_default_icon;
        /**
         * The selected index icon field is spelt selecte as it stands, and the getter keeps that
         * spelling.
         */
        private String index_button_selecte_icon;
        private String server_button_default_icon;
        private String server_button_selected_icon;
        private String message_button_default_icon;
        private String message_button_selected_icon;
        private String mine_button_default_icon;
        private String mine_button_selected_icon;
        private String center_button_icon;

        public String getIndex_button_default_icon() {
            return index_button_default_icon;
        }

        public String getIndex_button_selecte_icon() {
            return index_button_selecte_icon;
        }

        public String getServer_button_default_icon() {
            return server_button_default_icon;
        }

        public String getServer_button_selected_icon() {
            return server_button_selected_icon;
        }

        public String getMessage_button_default_icon() {
            return message_button_default_icon;
        }

        public String getMessage_button_selected_icon() {
            return message_button_selected_icon;
        }

        public String getMine_button_default_icon() {
            return mine_button_default_icon;
        }

        public String getMine_button_selected_icon() {
            return mine_button_selected_icon;
        }

        public String getCenter_button_icon() {
            return center_button_icon;
        }
    }

    public static class ContainerIcon {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }

    public static class ButtonColor {
        /**
         * Kept as a string; parsing it is left to the caller.
         */
        private String color;

        public String getColor() {
            return color;
        }
    }

    /**
     * LazzBaseFragment.AppJumpAction feeds these fields to its jump routine; a jump type other
     * than 1 or 2 makes the tap do nothing.
     */
    public static class Interstitial {
        /**
         * The banner image; the tap handler reads only the jump fields.
         */
        private String pic;
        private String url;
        private int jump_type;
        /**
         * Used only when jump_type is 1, as the game type passed to goGameDetail.
         */
        private String game_type;

        public String getPic() {
            return pic;
        }

        /** jump_type 1: url is a game id; 2: url is a web page. */
        public String getUrl() {
            return url;
        }

        public int getJump_type() {
            return jump_type;
        }

        public String getGame_type() {
            return game_type;
        }
    }
}

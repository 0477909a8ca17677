package com.bravora.commonutils.odm;

import java.io.Serializable;
import java.util.List;

/**
 * White-label help content: a list of help pages. A page is a list of rows, a row a list of cells;
 * a cell is a text (a string resource name or a link) or an image (a mipmap name), optionally
 * for one language only.
 */
public class JAHelp implements Serializable {

    private List<HelpsBean> Helps;

    public List<HelpsBean> getHelps() {
        return Helps;
    }

    public static class HelpsBean implements Serializable {
        private int HelpType;
        /** 1: rows are drawn with separators between them. */
        private int SeparatorStyle;
        /** String resource name of the page title. */
        private String Name;
        private List<List<RowsBean>> Rows;

        public int getHelpType() {
            return HelpType;
        }

        public int getSeparatorStyle() {
            return SeparatorStyle;
        }

        public String getName() {
            return Name;
        }

        public List<List<RowsBean>> getRows() {
            return Rows;
        }

        public static class RowsBean implements Serializable {
            /** 0 text, 1 image. */
            private int Type;
            /** String resource name, link, or mipmap name. */
            private String Value;
            /** Empty for every language, otherwise a language code such as "en". */
            private String Language;
            /** Text size in sp; "0" for the default. */
            private String TextSize;
            /** "#RRGGBB"; "0" for the default. */
            private String TextColor;
            private boolean Blod;

            public int getType() {
                return Type;
            }

            public String getValue() {
                return Value;
            }

            public String getLanguage() {
                return Language;
            }

            public String getTextSize() {
                return TextSize;
            }

            public String getTextColor() {
                return TextColor;
            }

            public boolean isBlod() {
                return Blod;
            }
        }
    }
}

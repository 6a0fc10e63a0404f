/*
 * Defines integer-tagged enums that classify view-pager pages and list items. ABSTRACT_TYPE can be
 * rebuilt from its int id, with NOTHING as the result for an unknown id.
 */
package com.obvivia.tv.italy.entities;

public class DataType {

    public enum VIEW_PAGER_TYPE {

        ON_AIR(1), CHANNEL(2);
        private int id;

        VIEW_PAGER_TYPE(int id) {
            this.id = id;
        }
    }


    public enum ABSTRACT_TYPE {

        /**
         * The ids are not contiguous: 1 is not used, and NOTHING carries -1.
         */
        NOTHING(-1), ADS(0), CHANNEL(2), PROGRAMME(3), SEARCH(4), INDICATOR(5);
        private int id;

        ABSTRACT_TYPE(int id) {
            this.id = id;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose id equals i.
         * Any unmatched int, such as 1 or 99, gives NOTHING instead of throwing.
         */
        public static ABSTRACT_TYPE type_form_int(int i) {

            ABSTRACT_TYPE[] type_all = ABSTRACT_TYPE.values();
            for (int index = 0; index < type_all.length; index++) {
                if (type_all[index].Compare(i)) {
                    return type_all[index];
                }
            }
            return NOTHING;
        }


        public int getID() {
            return id;
        }


        /**
         * True only for NOTHING, the value type_form_int returns for unknown ids.
         */
        public boolean IsEmpty() {
            return this.equals(NOTHING);
        }

        public boolean Compare(int id_int) {
            return (id == id_int);
        }


    }
}

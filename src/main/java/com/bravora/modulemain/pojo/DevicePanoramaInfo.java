/*
 * Holds a panoramic device's description: install modes, a default install mode, an ability value
 * and a video ratio string. Install modes split into ceiling and wall variants. Each variant has
 * an enable flag, current and default display mode codes, and patrol options, which in turn carry
 * an enable flag and a default-start flag. Every class is a plain bean without logic, so nested
 * objects stay null until assigned.
 */
package com.bravora.modulemain.pojo;

public class DevicePanoramaInfo {
    /**
     * Field names start with capitals, so the lowercase setter parameters never shadow them, and
     * setters assign without this.
     */
    private InstallModeBean InstallMode;
    private int DefaultInstallMode;
    /**
     * Kept as a raw int; this class does not interpret its value.
     */
    private int Ability;
    /**
     * Kept as a string; nothing here parses it into a number.
     */
    private String VideoRatio;

    public InstallModeBean getInstallMode() {
        return InstallMode;
    }

    public void setInstallMode(InstallModeBean installMode) {
        InstallMode = installMode;
    }

    public int getDefaultInstallMode() {
        return DefaultInstallMode;
    }

    public void setDefaultInstallMode(int defaultInstallMode) {
        DefaultInstallMode = defaultInstallMode;
    }

    public int getAbility() {
        return Ability;
    }

    public void setAbility(int ability) {
        Ability = ability;
    }

    public String getVideoRatio() {
        return VideoRatio;
    }

    public void setVideoRatio(String videoRatio) {
        VideoRatio = videoRatio;
    }

    /**
     * Groups the ceiling and wall settings; either reference stays null until set, so callers must
     * check before reading nested values.
     */
    public static class InstallModeBean {

        private CeilBean ceil;
        private WallBean wall;

        public CeilBean getCeil() {
            return ceil;
        }

        public void setCeil(CeilBean ceil) {
            this.ceil = ceil;
        }

        public WallBean getWall() {
            return wall;
        }

        public void setWall(WallBean wall) {
            this.wall = wall;
        }

        /**
         * Settings for ceiling mounting. WallBean repeats the same shape with its own patrol
         * class, so a change to one must be copied to the other by hand.
         */
        public static class CeilBean {
            private boolean Enable;
            private int DisplayMode;
            private int DefaultDisplayMode;
            private PatrolBean Patrol;

            public boolean isEnable() {
                return Enable;
            }

            public void setEnable(boolean enable) {
                Enable = enable;
            }

            public int getDisplayMode() {
                return DisplayMode;
            }

            public void setDisplayMode(int displayMode) {
                DisplayMode = displayMode;
            }

            public int getDefaultDisplayMode() {
                return DefaultDisplayMode;
            }

            public void setDefaultDisplayMode(int defaultDisplayMode) {
                DefaultDisplayMode = defaultDisplayMode;
            }

            public PatrolBean getPatrol() {
                return Patrol;
            }

            public void setPatrol(PatrolBean patrol) {
                Patrol = patrol;
            }

            /**
             * Two patrol flags, both false until set.
             */
            public static class PatrolBean {

                private boolean Enable;
                private boolean DefaultStart;

                public boolean isEnable() {
                    return Enable;
                }

                public void setEnable(boolean enable) {
                    Enable = enable;
                }

                public boolean isDefaultStart() {
                    return DefaultStart;
                }

                public void setDefaultStart(boolean defaultStart) {
                    DefaultStart = defaultStart;
                }
            }
        }

        public static class WallBean {
            private boolean Enable;
            private int DisplayMode;
            private int DefaultDisplayMode;
            /**
             * Typed as WallBean's own PatrolBeanX, not CeilBean.PatrolBean. The two have identical
             * fields but are distinct types, so a value of one cannot be assigned to the other.
             */
            private WallBean.PatrolBeanX Patrol;

            public boolean isEnable() {
                return Enable;
            }

            public void setEnable(boolean enable) {
                Enable = enable;
            }

            public int getDisplayMode() {
                return DisplayMode;
            }

            public void setDisplayMode(int displayMode) {
                DisplayMode = displayMode;
            }

            public int getDefaultDisplayMode() {
                return DefaultDisplayMode;
            }

            public void setDefaultDisplayMode(int defaultDisplayMode) {
                DefaultDisplayMode = defaultDisplayMode;
            }

            public WallBean.PatrolBeanX getPatrol() {
                return Patrol;
            }

            public void setPatrol(WallBean.PatrolBeanX patrol) {
                Patrol = patrol;
            }

            /**
             * Same two flags as CeilBean.PatrolBean, kept as a separate class.
             */
            public static class PatrolBeanX {

                private boolean Enable;
                private boolean DefaultStart;

                public boolean isEnable() {
                    return Enable;
                }

                public void setEnable(boolean enable) {
                    Enable = enable;
                }

                public boolean isDefaultStart() {
                    return DefaultStart;
                }

                public void setDefaultStart(boolean defaultStart) {
                    DefaultStart = defaultStart;
                }
            }
        }
    }
}

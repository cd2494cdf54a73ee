/*
 * Holds a community's building tree three levels below a root: the root has a depth and
 * ChildrenBean nodes, each ChildrenBean has ChildrenBean1 nodes, and each ChildrenBean1 has
 * ChildrenBean2 leaves. Every level below the root carries an id, a name, a level number and a
 * writable secltion flag. The screens walk this tree and mark nodes through that flag.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * The community's building tree: GET /v1/community/{communityId}/building-group.
 */
public class CommunityRelationBean {
    private String id;
    /**
     * A plain int that defaults to 0 when no value is filled in; it is not derived from the nested
     * lists.
     */
    private int depth;
    private List<ChildrenBean> children;

    public String getId() {
        return id;
    }

    public int getDepth() {
        return depth;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * First level under the root; its setters let code build or edit nodes as well as read them.
     */
    public static class ChildrenBean {
        private String id;
        private String name;
        private int level;
        /**
         * Null if never filled, so check it before walking down to the next level.
         */
        private List<ChildrenBean1> children;
        /**
         * Defaults to false on every node; the same flag exists at each level, and setting one
         * does not touch its parent or children.
         */
        private boolean secltion;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public List<ChildrenBean1> getChildren() {
            return children;
        }

        public boolean isSecltion() {
            return secltion;
        }

        public void setSecltion(boolean secltion) {
            this.secltion = secltion;
        }

        /**
         * Second level; same fields as its parent type, but its children are ChildrenBean2 leaves.
         */
        public static class ChildrenBean1 {
            private String id;
            private String name;
            private int level;
            private List<ChildrenBean2> children;
            private boolean secltion;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public List<ChildrenBean2> getChildren() {
                return children;
            }

            public boolean isSecltion() {
                return secltion;
            }

            public void setSecltion(boolean secltion) {
                this.secltion = secltion;
            }

            /**
             * Leaf level: it has no children list, so the tree ends here.
             */
            public static class ChildrenBean2 {
                private String id;
                private String name;
                private int level;
                private boolean secltion;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public boolean isSecltion() {
                    return secltion;
                }

                public void setSecltion(boolean secltion) {
                    this.secltion = secltion;
                }
            }
        }
    }
}

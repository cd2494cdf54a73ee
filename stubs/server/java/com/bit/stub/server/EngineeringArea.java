package com.bit.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Backend stand-in: the engineering tools' building tree. A community's building groups (table "buildingGroups":
 * id, communityId, parentId - null under the community itself -, name) are handed out as one tree rooted at the
 * community (level 1, each group one level below its parent, depth the deepest level). The board rename that the
 * tree's choice leads to is DoorArea's decode-4Terminal.
 * Seed: seed/engineering.json.
 */
public class EngineeringArea implements BackendServer.Area {
    @Override
    public void register(final BackendServer s) {
        s.seed("engineering");
        s.route("GET", "/v1/community/{communityId}/building-group", r -> {
            JsonObject community = s.find("communities", "id", r.param("communityId"));
            if (community == null) {
                throw new BackendServer.Fail(DoorArea.NOT_FOUND, "社区不存在");
            }
            JsonObject root = new JsonObject();
            root.addProperty("id", community.get("id").getAsString());
            root.addProperty("name", community.get("name").getAsString());
            root.addProperty("level", 1);
            int[] depth = {1};
            JsonElement children = children(s, root.get("id").getAsString(), null, 2, depth);
            root.add("children", children.isJsonNull() ? new JsonArray() : children);
            root.addProperty("depth", depth[0]);
            return root;
        });
    }

    /** The groups under parent (null: the top ones) as nodes of that level, or null when there are none. */
    private static JsonElement children(BackendServer s, String communityId, String parent, int level, int[] depth) {
        JsonArray out = new JsonArray();
        for (JsonObject g : DoorArea.rows(s, "buildingGroups", "communityId", communityId)) {
            JsonElement p = g.get("parentId");
            if (parent == null ? p == null || p.isJsonNull() : p != null && !p.isJsonNull() && parent.equals(p.getAsString())) {
                JsonObject node = new JsonObject();
                node.addProperty("id", g.get("id").getAsString());
                node.addProperty("name", g.get("name").getAsString());
                node.addProperty("level", level);
                node.add("children", children(s, communityId, node.get("id").getAsString(), level + 1, depth));
                depth[0] = Math.max(depth[0], level);
                out.add(node);
            }
        }
        return out.size() == 0 ? JsonNull.INSTANCE : out;
    }
}

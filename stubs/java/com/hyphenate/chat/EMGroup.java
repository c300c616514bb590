// Stand-in for the Hyphenate chat SDK's EMGroup, written from this app's callers.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** A group made by EMGroupManager.createGroup. */
public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String owner;
    private final boolean memberOnly;
    private final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String owner, boolean memberOnly) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.memberOnly = memberOnly;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The user who was logged in when the group was created. */
    public String getOwner() {
        return owner;
    }

    /** False only for the open-join public style; the other styles need an invite or approval. */
    public boolean isMemberOnly() {
        return memberOnly;
    }

    /** A copy of the member names, owner first. */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    synchronized void addMember(String user) {
        if (user != null && !members.contains(user)) {
            members.add(user);
        }
    }
}

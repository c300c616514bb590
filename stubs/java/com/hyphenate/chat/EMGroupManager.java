// Stand-in for the Hyphenate chat SDK's EMGroupManager, written from this app's callers.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Groups kept in memory for the life of the process. The calls block, as the SDK's do. */
public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<>();

    EMGroupManager() {
    }

    /**
     * Makes a group with a new numeric id, owned by the current user, with the given members
     * (null entries skipped). A null options means the defaults of a new EMGroupOptions.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions options) throws HyphenateException {
        EMGroupOptions o = options != null ? options : new EMGroupOptions();
        String owner = EMClient.getInstance().getCurrentUser();
        EMGroup group = new EMGroup(String.valueOf(NEXT_ID.incrementAndGet()), groupName, owner,
                o.style != EMGroupStyle.EMGroupStylePublicOpenJoin);
        group.addMember(owner);
        if (allMembers != null) {
            for (String member : allMembers) {
                group.addMember(member);
            }
        }
        groups.put(group.getGroupId(), group);
        return group;
    }

    /** Adds the current user to the group; throws GROUP_INVALID_ID for an unknown id. */
    public void joinGroup(String groupId) throws HyphenateException {
        EMGroup group = groupId == null ? null : groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "group " + groupId + " not found");
        }
        group.addMember(EMClient.getInstance().getCurrentUser());
    }

    /** The group with this id, or null for an id no createGroup call returned. */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return groupId == null ? null : groups.get(groupId);
    }
}

package net.jalmevex.cat.profile.facebook;

import com.badlogic.gdx.utils.Array;

public class FacebookFriendsProgressCollection {

    /**
     * Only stored and returned here; nothing in this class compares it to the current time.
     */
    long expiresAt;

    /**
     * Friendlist of the current player.
     */
    Array<FacebookPlayerEntry> entryArray = new Array<FacebookPlayerEntry>();

    /**
     * @return the entryArray
     */
    public Array<FacebookPlayerEntry> getEntryArray() {
        return entryArray;
    }

    /**
     * @param entryArray the entryArray to set
     */
    public void setEntryArray(Array<FacebookPlayerEntry> entryArray) {
        this.entryArray = entryArray;
    }

    /**
     * Looks up a friend's name by id, falling back to "Anonymous".
     *
     * @param id
     */
    public String getNameById(String id) {
        // Linear scan, so the first entry with a matching id wins if ids repeat; a null id throws
        // here.
        for (FacebookPlayerEntry entry : entryArray) {
            if (id.equalsIgnoreCase(entry.getId())) {
                return entry.getName();
            }
        }
        // Also returned when the friend list is empty.
        return "Anonymous";
    }

    /**
     * @return the expiresAt
     */
    public long getExpiresAt() {
        return expiresAt;
    }

    /**
     * @param expiresAt the expiresAt to set
     */
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}

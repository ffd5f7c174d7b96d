/*
 * Gives each object a numeric id from HandlerID and bases its ordering, hashing and equality on
 * that id.
 */
package com.solnotix.ciernypetrzlen.engine;

import com.solnotix.ciernypetrzlen.util.HandlerID;

public abstract class IDObject implements Comparable<IDObject> {

    private Long id;

    public IDObject() {
        id = HandlerID.getId();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        HandlerID.updateId(id);
    }

    @Override
    public int compareTo(IDObject o) {
        // Orders by ascending id.
        if (o.getId() < getId()) {
            return 1;
        } else if (o.getId() > getId()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IDObject other = (IDObject) obj;
        // Equal only for the exact same class and an equal non-null id, so two objects without an
        // id are never equal.
        return this.id != null && this.id.equals(other.id);
    }
}

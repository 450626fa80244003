/*
 * Stand-in for the LitePal ORM (org.litepal), written for this app: the base class of stored
 * entities; save() inserts the entity's fields as a row and hands the new id to its id field.
 */
package org.litepal.crud;

import org.litepal.LitePalDb;

public class LitePalSupport {

    /** Returns whether the row was written. */
    public boolean save() {
        // This always inserts a new row, even for an entity saved or read back before; LitePal
        // updates the existing row in that case.
        return LitePalDb.save(this);
    }
}

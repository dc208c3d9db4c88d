/*
 * Kinds of file-system change that are queued and processed, split into file and directory forms.
 */
package com.dortedex.aam.admin.listener;

public enum FSEventType {
    CREATE,
    CREATE_DIR,
    DELETE,
    DELETE_DIR,
    MODIFY,
    RENAME,
    RENAME_DIR
}

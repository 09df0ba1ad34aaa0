/*
 * Holds one package file's name, path and size in bytes for a selectable list row.
 */
package core.data.file

/**
 * An installer package found on the storage; isSelected is its tick in the list.
 */
class ApkFile(val name: String, val path: String, val size: Long) {
    var isSelected = false
}

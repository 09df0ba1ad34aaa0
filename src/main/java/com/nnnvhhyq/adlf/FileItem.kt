package com.nnnvhhyq.adlf

// A file found by a scan: size in bytes, date last modified in milliseconds, type as FileQuery's codes
data class FileItem(
    val name: String,
    val path: String,
    val size: Long,
    var checked: Boolean,
    val date: Long,
    val type: Int
)

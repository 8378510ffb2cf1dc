package helpers

/** The SD card's path as the folder screen last found it; null when none is mounted. */
object StoragePaths {
    var sdPath: String? = null
}

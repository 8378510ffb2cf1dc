/*
 * Bundles app helpers: a progress dialog that is built and then shown in two separate calls,
 * readable byte sizes taken from StatFs, a connectivity check, a storage-permission check,
 * restarting an activity and system bar colouring. The object holds two pieces of shared state:
 * dialog, which must be set by showProgressDialog before showDialog runs, and isConnected, the
 * last connectivity result. Storage figures go from getTotalBytes and getAvailableBytes into
 * getUsedBytes, then through formatFileSize and on to formatDecimal.
 */
package app.documents2

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.obrino.file.opener.pptx.view.ppt.file.viewer.R
import java.text.DecimalFormat

object AppUtils {
    /**
     * Calling showDialog before showProgressDialog has set this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: AlertDialog

    /**
     * Holds the last computed result, which isNetworkAvailable returns unchanged when its check
     * throws.
     */
    var isConnected: Boolean = false


    fun showProgressDialog(context: Context, message: String) {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        dialogBuilder.setView(R.layout.progresslayout)
        dialogBuilder.setTitle("Please wait!")
        dialogBuilder.setMessage(message)
        // Each call replaces the stored dialog but does not show it; showDialog does that.
        dialog = dialogBuilder.create()
        dialog.setCancelable(false)
    }

    /**
     * Picks the largest power-of-1024 unit not above bytes, e.g. 1536f is at least 1024 and below
     * 1048576, so 1536 / 1024 = 1.5 gives "1.5 KB". Negative values take the byte branch; NaN
     * fails every comparison and reaches else.
     */
    fun formatFileSize(bytes: Float): String {
        val kilobyte = 1024L
        val megabyte = kilobyte * 1024
        val gigabyte = megabyte * 1024
        val terabyte = gigabyte * 1024
        val peta = terabyte * 1024
        val exa = peta * 1024
        return when {
            bytes < kilobyte -> {
                formatDecimal(bytes.toDouble()) + " byte"
            }
            bytes >= kilobyte && bytes < megabyte -> {
                formatDecimal(bytes.toDouble() / kilobyte) + " KB"
            }
            bytes >= megabyte && bytes < gigabyte -> {
                formatDecimal(bytes.toDouble() / megabyte) + " MB"
            }
            bytes >= gigabyte && bytes < terabyte -> {
                formatDecimal(bytes.toDouble() / gigabyte) + " GB"
            }
            bytes >= terabyte && bytes < peta -> {
                formatDecimal(bytes.toDouble() / terabyte) + " TB"
            }
            bytes >= peta && bytes < exa -> {
                formatDecimal(bytes.toDouble() / peta) + " PB"
            }
            bytes >= exa -> {
                formatDecimal(bytes.toDouble() / exa) + " EB"
            }
            else -> "anything..."
        }
    }


    /**
     * "#.##" keeps at most two fraction digits and drops trailing zeros (2.0 gives "2", 1.234
     * gives "1.23"); the decimal separator follows the default locale.
     */
    fun formatDecimal(number: Double): String {
        val decimalFormat = DecimalFormat("#.##")
        return decimalFormat.format(number)
    }

    fun getAvailableBytes(stat: StatFs): Float {
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // The multiplication is done in Long and then converted to Float, which keeps about seven
        // significant digits for formatFileSize.
        val availableBytes = availableBlocks * blockSize
        return availableBytes.toFloat()
    }

    fun getTotalBytes(stat: StatFs): Float {
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        val totalBytes = totalBlocks * blockSize
        return totalBytes.toFloat()
    }

    fun getUsedBytes(stat: StatFs): Float {
        val totalBytes = getTotalBytes(stat)
        val availableBytes = getAvailableBytes(stat)
        // Example: 1000 total blocks and 250 available at 4096 bytes each give 4096000 − 1024000 =
        // 3072000 used bytes.
        val usedBytes = totalBytes - availableBytes
        return usedBytes.toFloat()
    }

    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val connectivityManager: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            // The result is true only when an active network exists and reports itself both
            // available and connected.
            isConnected =
                activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()
            return isConnected

        } catch (e: Exception) {
            println("CheckConnectivity Exception: " + e.message)
            Log.e("connectivity", e.toString())
        }
        return isConnected
    }

    fun hasStoragePermission(context: Context): Boolean {
        // From Android 11 the check is all-files access; on older versions it is whether
        // WRITE_EXTERNAL_STORAGE is granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()

        } else {
            val check =
                context.applicationContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return check == PackageManager.PERMISSION_GRANTED
        }
    }


    fun relaunchActivity(context: Context, activity: Activity) {
        // Starts a fresh instance of the activity's class; the current activity is not finished
        // here.
        context.startActivity(Intent(context, activity::class.java))
    }

    fun showDialog() {
        dialog.show()
    }


    fun applySystemBarStyle(activity: Activity) {

        // Apply system bar style based on API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val window = activity.window
            // This flag is required for the status and navigation bar colours below to take
            // effect; below Android 11 nothing is changed.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(activity, R.color.white)
            window.navigationBarColor = ContextCompat.getColor(activity, R.color.brightorange)

            // Check if the window's insets controller is available and apply styling
            val insetsController = activity.window.decorView.windowInsetsController
            // The mask equals the value, so only the light-status-bar bit is set, giving dark
            // icons on the white status bar.
            insetsController?.let {
                it.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        }
    }

}

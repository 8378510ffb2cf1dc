/*
 * Browses device storage as a list of non-hidden folders and PowerPoint files (.ppt or .pptx),
 * starting at primary external storage and optionally switching to a removable card through a
 * storage spinner. Every listing goes through loadFiles, which runs a fresh FileListingCoroutine
 * inside ExecuteAsyncTaskCoroutine and, on success, swaps in a new adapter over that listing's
 * entries. selectedPath is the shared position: spinner choices, folder clicks and the back
 * callback all set it before or while loading. Clicking a PowerPoint file records it as recent and
 * opens it. Back climbs one level per press until the parent would be /storage/emulated or
 * /storage, then navigates to the main screen.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.AllFilesListAdapter
import app.databinding.FileSpinnerBaseBinding
import helpers.StoragePaths
import app.documents2.AppUtils
import app.documents2.DocumentUtils
import app.documents2.ExecuteAsyncTaskCoroutine
import app.documents2.OpenDocumentCoroutine
import utils.OpenProgressCallback
import utils.OpenStartCallback
import utils.OpenSuccessCallback
import app.ui.listeners.DirectoryMenuListener
import app.ui.listeners.DirectorySearchListener
import app.ui.listeners.DirectoryUpClickListener
import com.obrino.file.opener.pptx.view.ppt.file.viewer.R
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Comparator
import java.util.Date
import interfaces.ItemClickListener
import app.model.DocumentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The fragment is its own spinner listener and list click target, and hands itself to the up,
 * search and popup menu listeners so they can act on its fields and call loadFiles.
 */
@Suppress("UNREACHABLE_CODE")
class DirectoryFragment : Fragment() , AdapterView.OnItemSelectedListener,
    ItemClickListener {
    companion object{
        const val ROOT_LEVEL = 0
    }
    /**
     * Absolute path of the folder being shown; the back callback cuts its last segment, so it must
     * hold a full path without a trailing slash.
     */
    lateinit var selectedPath: String
    lateinit var myView: View
    /**
     * Built once when the fragment is created, on the primary external storage path, and reused
     * each time the spinner returns to its first position.
     */
    var internalStatFs =
        StatFs(Environment.getExternalStorageDirectory().path)
    /**
     * Replaced with a new instance on each successful listing rather than updated in place.
     */
    lateinit var documentsAdapter: AllFilesListAdapter
    /**
     * The order matters: onItemSelected treats position 0 as internal storage and position 1 as
     * the card.
     */
    var storageNames = arrayOf("Internal storage", "Sd card")
    lateinit var binding: FileSpinnerBaseBinding
    /**
     * Points at the latest listing's own list once loading finishes; until then it is the empty
     * list made in onCreateView.
     */
    lateinit var adpAllFilesDirList: ArrayList<DocumentModel>

    val mainViewModel: MainViewModel by activityViewModels()

    // The listing running now; a newer one cancels it, and leaving the screen's view cancels both.
    private var loadJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_directory,
            container, false,
        )
        myView = binding.root
        // Starting point for the back callback until the spinner or a folder click changes it.
        selectedPath = Environment.getExternalStorageDirectory().path
        binding.toolbar.setTitle("Folders")
        adpAllFilesDirList = ArrayList()
        binding.fileTypeImage.setOnClickListener(
            DirectoryUpClickListener(this)
        )
        binding.spinner.onItemSelectedListener = this
        val spinnerArrayAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item, storageNames
        )
        spinnerArrayAdapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        binding.spinner.adapter = spinnerArrayAdapter

        // The bar and text show internal storage figures before any spinner choice is made.
        updateStorageInfo(internalStatFs)
        // One entry is returned per storage volume, and an entry can be null when that volume is
        // unavailable.
        val extraNamedDirs =
            ContextCompat.getExternalFilesDirs(requireContext(), null);

        (if (extraNamedDirs.size > 1 && extraNamedDirs[0] != null && extraNamedDirs[1] != null) {
            // A second usable volume makes the spinner worth showing; otherwise only the fixed
            // internal storage label appears.
            true
        } else {
            false
        }).let { check ->
            if (check)
                binding.spinner.visibility = View.VISIBLE
            else
                binding.internalStorageText.visibility = View.VISIBLE
        }

        // First listing of the storage root, matching the spinner's default first entry.
        loadFiles(Environment.getExternalStorageDirectory().path)

        binding.searchView.setOnQueryTextListener(
            DirectorySearchListener(this)
        )
        return myView
    }

    /**
     * Uses viewLifecycleOwner, so it may only be called while the view exists; the job belongs to
     * the view and cannot outlive it.
     */
    fun loadFiles(path: String) {
        // A new listing per call keeps a cancelled run's partial entries apart from the one that
        // finishes.
        val listing = FileListingCoroutine(path)
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            ExecuteAsyncTaskCoroutine(
                onStart = {
                    Log.d("onBackgroundFetchData", " started")
                },
                background = listing::invoke,
                onSuccess = {
                    Log.d("onBackgroundFetchData", " End")
                    // The listing filled a list of its own, which the shown list now becomes.
                    adpAllFilesDirList = listing.entries
                    documentsAdapter = AllFilesListAdapter(
                        requireContext(),
                        this@DirectoryFragment,
                        adpAllFilesDirList
                    )
                    binding.recyclerView.adapter = documentsAdapter
                    binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
                },
                onProgress = ProgressLogger
            ).execute()
        }
    }

    /**
     * Opens the row's popup anchored to the tapped view; the menu listener gets the document and
     * its adapter position to act on.
     */
    override fun onItemMenuClick(
        document: DocumentModel,
        position: Int,
        view: View
    ) {
        val popupMenu = PopupMenu(
            requireActivity(),
            view
        )
        popupMenu.menuInflater.inflate(R.menu.popup_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(
            DirectoryMenuListener(
                this,
                document,
                position
            )
        )
        popupMenu.show()
    }

    /**
     * Position 0 selects internal storage and position 1 the card; any other position returns
     * without changing the path or loading.
     */
    override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val storagePath: String
        when (position) {
            0 -> {
                updateStorageInfo(internalStatFs)
                storagePath = Environment.getExternalStorageDirectory().path
            }
            1 -> {
                // Counts mounted volumes in the order the hidden method reports them.
                var mountedCount = 0
                val context = requireContext()
                // Cleared first so a card found earlier is not reused once it has been removed or
                // unmounted.
                StoragePaths.sdPath = null
                val storageManager =
                    context.getSystemService(Context.STORAGE_SERVICE) as StorageManager?
                // The second mounted volume reported by the hidden StorageManager methods is taken as the SD card
                if (storageManager != null) run {
                    var logMessage: String? = null
                    try {
                        val getVolumePathsMethod: Method = storageManager.javaClass.getMethod("getVolumePaths")
                        // A null array leaves the run block early with sdPath still null, which
                        // makes the StatFs line below return.
                        val volumePaths = getVolumePathsMethod.invoke(storageManager) as Array<String>? ?: return@run
                        val getVolumeStateMethod: Method = storageManager.javaClass.getMethod(
                            "getVolumeState",
                            String::class.java
                        )
                        for (strPath in volumePaths) {
                            val volumeState = getVolumeStateMethod.invoke(storageManager, strPath)
                            if (Environment.MEDIA_MOUNTED == volumeState) {
                                // With volumes reported as [internal mounted, card mounted], the
                                // count reaches 2 at the card and stores its path; a third mounted
                                // volume does not overwrite it.
                                mountedCount++
                                if (2 == mountedCount) StoragePaths.sdPath = strPath
                            }
                        }
                        logMessage = "mounted sdcard unmber: $mountedCount"
                    } catch (e: NoSuchMethodException) {
                        // A missing or unreachable hidden method leaves sdPath null; its message
                        // is logged instead of the count.
                        logMessage = e.message
                    } catch (e: IllegalAccessException) {
                        logMessage = e.message
                    } catch (e: InvocationTargetException) {
                        logMessage = e.message
                    }
                    Log.d("Test", logMessage.toString())
                }
                // Without a mounted card there is nothing to show or list.
                val sdStatFs = StatFs(StoragePaths.sdPath ?: return)


                // Looks for the first removable volume through the hidden getVolumeList, reading
                // getDirectory (a File) from Q onward and getPath (a String) before that.
                val sdPath: String? = run {
                    var sPath = ""
                    val sm =
                        requireContext().getSystemService(Context.STORAGE_SERVICE)
                    try {
                        val storageVolumeClass = Class.forName("android.os.storage.StorageVolume")
                        val getVolumeListMethod: Method? =
                            sm?.javaClass?.getMethod("getVolumeList")
                        val method =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                storageVolumeClass.getMethod("getDirectory")
                            } else {
                                storageVolumeClass.getMethod("getPath")
                            }
                        val isRemovable = storageVolumeClass.getMethod("isRemovable")
                        val result = getVolumeListMethod?.invoke(sm)
                        // The loop stops at the first removable volume whatever the invoke result
                        // type is; any reflection error is swallowed and the empty starting path
                        // is returned.
                        for (storageVolume in result as Array<Any>) {
                            if (isRemovable.invoke(storageVolume) as Boolean)
                                when (val path = method.invoke(storageVolume)) {
                                    is String -> {
                                        sPath = path
                                        break
                                    }
                                    is File -> {
                                        sPath = path.absolutePath
                                        break
                                    }
                                    else -> {
                                        Log.d(
                                            "exception",
                                            "Reflection unsupported type; Invoke result: $path"
                                        )
                                        break
                                    }
                                }
                        }
                    } catch (ignored: Throwable) {
                    }

                    sPath
                }

                // Same figures as updateStorageInfo, taken from the card's StatFs instead of the
                // internal one.
                Log.v("InternalFreeSpace : ", AppUtils.formatFileSize(AppUtils.getAvailableBytes(sdStatFs)))
                val total = AppUtils.formatFileSize(AppUtils.getTotalBytes(sdStatFs))
                Log.v("InternalTotalSpace : ", total)
                val used = AppUtils.formatFileSize(AppUtils.getUsedBytes(sdStatFs))
                Log.v("InternalUsedSpace : ", used)

                binding.storageInfoText.text = "$used/$total"

                // Float division gives a fraction first: 30 GB used of 120 GB is 0.25, times 100
                // gives 25.
                binding.progressBar.progress = (AppUtils.getUsedBytes(sdStatFs).toFloat() / AppUtils.getTotalBytes(sdStatFs) * 100).toInt()

                // sdPath is a mutable shared property, so it is read again with its own fallback
                // instead of reusing the earlier check.
                storagePath = StoragePaths.sdPath ?: return
            }
            else -> return
        }
        // Back walks up from the storage chosen here.
        selectedPath = storagePath
        loadFiles(storagePath)
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    /**
     * The listing holds only folders and .ppt or .pptx files, so any entry without those suffixes
     * is handled as a folder.
     */
    override fun onItemClick(document: DocumentModel) {
        if (document.path.endsWith(".ppt") || document.path.endsWith(".pptx")) {
            // The document is recorded as recent before the open task starts.
            DocumentUtils.instance.observeRecent(this, mainViewModel, document)
            val context = requireContext()
            val start = OpenStartCallback(context, document.path)
            val success = OpenSuccessCallback
            val error = OpenProgressCallback
            val taskCoroutine = OpenDocumentCoroutine(context, document.path)

            // This scope is not tied to the fragment or its view, so opening carries on after the
            // screen is left.
            CoroutineScope(Dispatchers.Main).launch {
                ExecuteAsyncTaskCoroutine(
                    onStart = start,
                    background = taskCoroutine,
                    onSuccess = success,
                    onProgress = error
                ).execute()
            }
        } else {
            // Moving into a folder also moves the back callback's starting point.
            selectedPath = document.path
            loadFiles(selectedPath)
        }
    }

    /**
     * Shows used/total as text and the used share as a 0 to 100 progress value for any volume's
     * StatFs.
     */
    fun updateStorageInfo(fs: StatFs) {
        Log.v("InternalFreeSpace : ", AppUtils.formatFileSize(AppUtils.getAvailableBytes(fs)))
        val total = AppUtils.formatFileSize(AppUtils.getTotalBytes(fs))
        Log.v("InternalTotalSpace : ", total)
        val used = AppUtils.formatFileSize(AppUtils.getUsedBytes(fs))
        Log.v("InternalUsedSpace : ", used)
        binding.storageInfoText.text = "$used/$total"
        // For example 60 GB used of 240 GB gives 0.25 times 100, so the bar shows 25.
        binding.progressBar.progress = (AppUtils.getUsedBytes(fs).toFloat() / AppUtils.getTotalBytes(fs) * 100).toInt()
    }

    /**
     * Back handling is registered here, before the view exists, and it reads selectedPath, which
     * onCreateView sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback: OnBackPressedCallback =
            object :  OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                        run {
                            // "/storage/emulated/0/Docs" becomes "/storage/emulated/0" and is
                            // loaded; from "/storage/emulated/0" the parent is
                            // "/storage/emulated", so the screen navigates away, and likewise for
                            // a card root directly under "/storage".
                            val index = selectedPath.lastIndexOf('/')
                            val parentDirectory: String = selectedPath.substring(0, index)
                            if(parentDirectory != "/storage/emulated"
                                && parentDirectory != "/storage"){
                                selectedPath = parentDirectory
                                loadFiles(parentDirectory)
                            }else
                                Navigation.findNavController(myView).navigate(
                                    ActionOnlyNavDirections(R.id.navigateToMainFragmentFromDirectoryFragment)
                            )
                        }

                }
            }
        // Tied to the fragment's lifecycle, so the callback is only active while the fragment is
        // at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * A single use listing of one folder; each instance fills its own entries list, which is read
     * after invoke returns.
     */
    class FileListingCoroutine(private val path: String) {
        /**
         * Filled in sorted order while invoke runs; it is complete only after invoke returns.
         */
        val entries = ArrayList<DocumentModel>()

        /**
         * Only non-hidden directories and ppt/pptx files are added. Results go into this listing's
         * own list, which onSuccess in loadFiles makes the fragment's list. Any exception stops the
         * listing, and the result is always true.
         */
        suspend operator fun invoke(progress: suspend (Int) -> Unit): Boolean {
            // Counts every child, hidden and skipped ones included, so progress measures entries
            // examined rather than entries added.
            var numFiles = 0
            try {
                var numOfFiles: Int
                val files = File(path).listFiles()
                // listFiles gives null for a missing or unreadable folder, and the resulting
                // exception is caught below, leaving entries empty.
                for (currentFile in files!!) {
                    numFiles++
                    progress(numFiles)
                    if (currentFile.isDirectory) {
                        // An unreadable subdirectory returns null here and is counted as empty.
                        numOfFiles = currentFile.listFiles()?.size ?: 0
                        Log.d("numberOfFiles", "${currentFile.name}= $numOfFiles")
                        if (!currentFile.isHidden) {
                            // Dates are shown as day-month-two digit year.
                            val sdf: DateFormat = SimpleDateFormat("dd-MM-yy")
                            val lastModAsDate = Date(currentFile.lastModified())
                            val entry = DocumentModel(
                                currentFile.name,
                                currentFile.path,
                                "$numOfFiles Files",
                                sdf.format(lastModAsDate),
                                false,
                                false
                            )

                            entries.add(entry)
                            // Sorting after each add keeps the list ordered by name, with folders
                            // and files mixed together instead of grouped.
                            if (entries.size > 1) {
                                entries.sortWith(NameComparator())
                            }
                        }
                    } else {
                        if (!currentFile.isHidden) {
                            var mime: String? = ""
                            if (currentFile.extension != "") {
                                val mimeType = MimeTypeMap.getSingleton()
                                mime = mimeType.getMimeTypeFromExtension(currentFile.extension)
                            }

                            // Bytes are divided as whole numbers before conversion, so 1536 bytes
                            // becomes 1 and shows as "1 kb".
                            var fileSize =
                                (currentFile.length() / 1024).toDouble()
                            val df =
                                DecimalFormat("#.##")
                            val sizeText: String
                            // A file of 1572864 bytes gives 1536 kb, which is not below 1024, so
                            // it is divided again and shown as "1.5 mb".
                            if (fileSize < 1024) {
                                sizeText = "${df.format(fileSize)} kb"
                            } else {
                                fileSize = fileSize / 1024
                                sizeText = "${df.format(fileSize)} mb"
                            }
                            val sdf: DateFormat = SimpleDateFormat("dd-MM-yy")
                            val lastModAsDate = Date(currentFile.lastModified())
                            // The same suffixes as the click handler checks.
                            if (currentFile.path.endsWith(".ppt") || currentFile.path.endsWith(".pptx")) {
                                val entry = DocumentModel(
                                    currentFile.name,
                                    currentFile.path,
                                    sizeText,
                                    sdf.format(lastModAsDate),
                                    false,
                                    false
                                )
                                entries.add(entry)
                                if (entries.size > 1) {
                                    entries.sortWith(NameComparatorAlt())
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Success is reported whether or not the listing hit an exception.
            return true
        }

        /**
         * Both comparators order by name only, giving the same result; null arguments fail on the
         * non-null assertion.
         */
        class NameComparatorAlt : Comparator<DocumentModel> {
            override fun compare(a: DocumentModel?, b: DocumentModel?): Int {
                return compareValues(a!!.name, b!!.name)
            }
        }

        class NameComparator : Comparator<DocumentModel?> {
            override fun compare(a: DocumentModel?, b: DocumentModel?): Int {
                return compareValues(a!!.name, b!!.name)
            }
        }
    }

    /**
     * Logs each progress value, which is cast to Int, so any other type would throw.
     */
    object ProgressLogger : (Any?) -> Unit {
        override fun invoke(progress: Any?) {
            Log.d("progress", "loading ${progress as Int}")
        }
    }
}

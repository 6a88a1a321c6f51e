/*
 * Fetches a template composition through the app-wide MainViewModel, exports it to an mp4 file
 * while the preview view plays it, and returns the result to the caller. initView either asks the
 * view model to prepare the template, showing a loading dialog and setting needLoad, or reuses a
 * composition already in preFileData and starts the export at once. The preFileData observer feeds
 * loadSuccess, which starts the export and upload only while needLoad is set. Progress from the
 * export listener and from ShareViewModel both write into loadingProess. A success from either
 * source finishes with RESULT_OK and the extras "state", "thumb" and "outputpath", while a failure
 * finishes with RESULT_CANCELED and only "outputpath".
 */
package com.obvinix.videoeditor.ui

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.customviews.dialogs.LoadingDialog
import com.obvinix.videoeditor.databinding.ActivityLoadingMp4Binding
import com.obvinix.videoeditor.viewmodels.MainViewModel
import com.obvinix.videoeditor.viewmodels.ShareViewModel
import java.io.File
import unnamed.PagPlayer
import unnamed.PrefStore
import unnamed.ProgressListener

/**
 * 视频预览界面
 */
class LoadingMp4Activity : BaseVMActivity<ActivityLoadingMp4Binding>() {


    /**
     * Read from the "template" extra in initData and handed to prepareTemplate; it is null when
     * the extra is absent.
     */
    private var template:TemplateData?=null
    /**
     * Files handed to uploadFiles together with the composition; while null, no upload is started.
     */
    private var pathList:List<LocalFile>?=null
    /**
     * Quality setting passed unchanged to exportVideo; it is 0 when the "hdtype" extra is missing.
     */
    private var hdType = 0
    /**
     * Assigned by startPreview just before the export begins, so a result sent before that carries
     * a null path.
     */
    private var outputPath:String?=null

    /**
     * Composition being exported; its identifier is returned to the caller as the "thumb" extra.
     */
    private var preFile: PagPlayer?=null
    private var loadingDialog:LoadingDialog?=null
    private var needLoad = false


    private val mainViewModel by lazy { createMainViewModel(MainViewModel::class.java) }
    private val shareViewModel by lazy { createShareViewModel(ShareViewModel::class.java)}



    private fun loadTemplateFailed(){

        showToast(R.string.loadingfailed)
        loadingDialog?.dismiss()
    }

    private fun loadTimeOut(){
        showToast(R.string.loadingfailed)
        loadingDialog?.dismiss()
    }

    private fun createShareViewModel(vm: Class<ShareViewModel>) = getActivityScopeViewModel(vm)

    private fun createMainViewModel(vm: Class<MainViewModel>) = getApplicationScopeViewModel(vm)

    /**
     * Failure path: the result is cancelled but still carries the target path.
     */
    private fun onOutputPutPathFromPreview(outputPath:String?){
        val intent = Intent()
        intent.putExtra("outputpath",outputPath)
        setResult(RESULT_CANCELED,intent)
        finish()
    }

    private fun onPreviewLoadProgress(progress: Float){

        // Export progress arrives as a fraction and is scaled to a percentage, e.g. 0.42 becomes
        // 42; toInt truncates, so 0.999 shows 99.
        binding.loadingProess.curProgress = (progress * 100).toInt()

    }

    /**
     * A null flag is handled the same as false.
     */
    private fun onPreviewModeResourceReady(success: Boolean?){
        if(success == true){
            val intent = Intent()
            intent.putExtra("state", true)
            intent.putExtra("thumb", preFile?.identifier)
            intent.putExtra("outputpath", outputPath)
            setResult(RESULT_OK, intent)
            finish()
        }else{
            onOutputPutPathFromPreview(outputPath)
        }

    }


    private fun onLoadProgress(progress:Int){

        runOnUiThread {
            loadingDialog?.updateProgress(progress)
        }
    }

    /**
     * Codes from readyState: 1 and 2 each show the failure toast and close the dialog, 3 only
     * closes the dialog, and null or any other code is ignored.
     */
    private fun onLoadState(state:Int?){
        when (state) {
            1 -> {
                runOnUiThread {
                    loadTemplateFailed()
                }
            }
            2 -> {
                runOnUiThread {
                    loadTimeOut()
                }
            }
            3 -> {
                runOnUiThread {
                    loadingDialog?.dismiss()
                }
            }
        }

    }

    private fun loadSuccess(pagFile: PagPlayer?){
        runOnUiThread {
            // Only the first composition after initView's load starts the export; the flag is
            // cleared then, so a value held before or posted later starts none.
            if(needLoad && pagFile?.composition != null){
                needLoad = false
                loadingDialog?.dismiss()
                preFile = pagFile
                startPreview()
                // The upload starts only if both pathList and the view model's current composition
                // are non-null.
                pathList?.let {list->
                    mainViewModel.preFileData.value?.let {
                        shareViewModel.uploadFiles(it, list,this)
                    }

                }
            }

        }

    }

    /**
     * One dialog instance is kept for the activity and shown under the tag "loading".
     */
    private fun showLoadingDialog(){
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        loadingDialog?.show(supportFragmentManager, "loading")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        template = intent.getParcelableExtra("template")
        pathList = intent.getParcelableArrayListExtra("pathlist")
        hdType = intent.getIntExtra("hdtype",0)

    }

    override fun createObserver() {

        mainViewModel.readyState.observe(this){
            onLoadState(it)

        }

        mainViewModel.preFileData.observe(this){

            loadSuccess(it)

        }

        mainViewModel.sizeState.observe(this){
            onLoadProgress(it)
        }

        // This progress is written as given, without the ×100 scaling used for export progress.
        shareViewModel.progress.observe(this){
            runOnUiThread(
                Runnable {
                    binding.loadingProess.curProgress = it
                }
            )
        }

        // Gives the same result as the export listener: true finishes with RESULT_OK, and false or
        // null finishes as cancelled.
        shareViewModel.sharing.observe(this){
            runOnUiThread(
                Runnable {
                    if (it == true) {
                        val intent = Intent()
                        intent.putExtra("state", true)
                        intent.putExtra("thumb", preFile?.identifier)
                        intent.putExtra("outputpath", outputPath)
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        onOutputPutPathFromPreview(outputPath)
                    }
                }
            )
        }


    }

    override fun initView(savedInstanceState: Bundle?) {

        // Load the template first unless a ready composition is already available
        if(mainViewModel.preFileData.value ==null ||mainViewModel.preFileData.value?.composition ==null){
            mainViewModel.prepareTemplate(template,this)
            showLoadingDialog()
            needLoad = true
        }else{
            // On this path the dialog is not shown, and no upload starts, because needLoad stays
            // false.
            preFile = mainViewModel.preFileData.value
            startPreview()
            needLoad = false
        }

    }

    /**
     * The watermark is added unless FIST_WATER_FLAG is stored as false. An unset key counts as
     * true. A null PrefStore means no watermark.
     */
    private fun startPreview(){

        var addWater:String? = null
        val isEnabled = PrefStore.getInstance()
        if(isEnabled?.getBoolean("FIST_WATER_FLAG", true) == true){
            addWater ="watermark.png"
        }

        // The file goes into the public Movies directory if it exists, otherwise into DCIM. The
        // name is the app name followed directly by the current milliseconds and ".mp4".
        outputPath = if (File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath).exists()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath+"/"+
                    resources.getString(R.string.app_name)+
                    System.currentTimeMillis()+".mp4"
        } else {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath+"/"+
                    resources.getString(R.string.app_name)+
                    System.currentTimeMillis()+".mp4"
        }

        // The export receives the stored composition, the target path, hdType and the optional
        // watermark asset; its callbacks are moved onto the UI thread before they touch views or
        // finish the activity.
        binding.loadingPreview.exportVideo(preFile,
            null,
            outputPath,
            hdType, addWater,object : ProgressListener {
                override fun onComplete() {

                    runOnUiThread(
                        Runnable {
                            onPreviewModeResourceReady(true)
                        }
                    )

                }

                override fun onProgress(progress: Float) {
                    runOnUiThread(
                        Runnable {
                            onPreviewLoadProgress(progress)
                        }
                    )
                }

                override fun onError() {

                    runOnUiThread(
                        Runnable {
                            onOutputPutPathFromPreview(outputPath)
                        }
                    )



                }

                // Nothing is done when the export starts; the progress bar changes only through
                // onProgress.
                override fun onStart() {

                }

            }
        )

        binding.loadingPreview.setRepeatCount(-1)
        binding.loadingPreview.startPlay()

    }
}

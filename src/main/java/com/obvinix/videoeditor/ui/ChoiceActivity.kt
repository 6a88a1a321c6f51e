/*
 * Lets the user fill a fixed number of slots with local media files for a template, then opens the
 * preview screen with the chosen files in slot order. ChoiceViewModel supplies the file grid and
 * the template layers. The application-scoped MainViewModel prepares the template, and its entry
 * count sets how many slots there are. Tapping a grid file, or confirming it from the large
 * preview, puts it into the first empty slot of selectedFiles. Deleting a slot blanks it again,
 * and dragging reorders the slots. The same LocalFile objects are shared by the grid list and the
 * slot list, so changing choiceNum on one shows in both adapters.
 */
package com.obvinix.videoeditor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.adapters.ShowGridAdapter
import com.obvinix.videoeditor.adapters.VideoGridAdapter
import com.obvinix.videoeditor.adapters.itemdecortion.DividerGridItemDecoration
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.customviews.dialogs.LoadingDialog
import com.obvinix.videoeditor.databinding.ActivityChoiceBinding
import com.obvinix.videoeditor.viewmodels.ChoiceViewModel
import com.obvinix.videoeditor.viewmodels.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.PagPlayer
import unnamed.LogRecorder
import unnamed.TitleSpinnerAdapter
import java.util.Collections

class ChoiceActivity : BaseVMActivity<ActivityChoiceBinding>(),
    VideoGridAdapter.OnItemClickListener,
    ShowGridAdapter.ItemActionListener {

    private val choiceViewModel by lazy {
        getActivityScopeViewModel(ChoiceViewModel::class.java)
    }

    private val mainViewModel by lazy {
        getApplicationScopeViewModel(MainViewModel::class.java)
    }

    /**
     * Registered as a field so it exists before the activity starts. BigPreViewActivity results
     * come back through onPickResult.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPickResult(it)
        }

    /**
     * The grid's source list, replaced on every load. onPickResult indexes into it with the
     * position returned from the large preview.
     */
    private var localFiles: MutableList<LocalFile>? = null
    private var videoAdapter: VideoGridAdapter? = null
    private var template: TemplateData? = null
    /**
     * Number of slots in the strip. It stays 0 until the selectedIndex observer, initData or
     * updateCountText sets it, and onItemClick refuses a pick once this many slots are filled.
     */
    private var maxCount = 0
    /**
     * True only when initData started preparing the template, so updateCountText acts only on that
     * fetch's result.
     */
    private var fetchingTemplate = false
    private var loadingDialog: LoadingDialog? = null

    /**
     * Slot list shown by showAdapter, in display order. Blank LocalFile entries mark empty slots,
     * and this order is the order sent to the preview.
     */
    private val selectedFiles: MutableList<LocalFile> = mutableListOf()
    private var showAdapter: ShowGridAdapter? = null

    private fun onBackClick(v: View) = finish()


    /**
     * Acts only while the title spinner is on its first entry; any other spinner choice makes the
     * button do nothing.
     */
    private fun onOkClick(v: View) {
        if (binding.titleSpinner.selectedItemPosition == 0) {
            // 校验是否有丢失的照片
            val hasLostFile = selectedFiles?.any { it.isIslost }
            if (hasLostFile == true) {
                showToast(R.string.lostdata)
                return
            }
            // Sends the template, a copy of the slot list (blank slots included) and isnew=true,
            // using request code 1004.
            startActivityIfNeeded(
                Intent(this, PreViewActivity::class.java).also { intent ->
                    intent.putExtra("template", template)
                    intent.putParcelableArrayListExtra(
                        "pathlist",
                        ArrayList(selectedFiles ?: ArrayList())
                    )
                    intent.putExtra("isnew", true)
                }, 1004
            )
            Analytics.logEvent(this,
                "Template_Detail",
                "Choose",
                "${template?.title?.translate?.en}_${countSelected()}"
            )
            // Writes the log line off the main thread; countSelected is read again when the
            // coroutine runs.
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Template_Detail_Choose_${template?.title?.translate?.en}_${countSelected()}")
            }
        }
    }

    /**
     * Only an OK result that carries ischioce=true and a non-negative postion counts as a pick. It
     * is then handled like a grid tap on that position in localFiles.
     */
    private fun onPickResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val selectedPosition = result.data?.getIntExtra("postion", -1)
            val isChoice = result.data?.getBooleanExtra("ischioce", false) == true
            if (selectedPosition != null && isChoice) {
                if (selectedPosition >= 0) {
                    onItemClick(selectedPosition, localFiles?.get(selectedPosition))
                }
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        choiceViewModel.localFiles.observe(this) { files ->
            onFilesLoaded(files)
        }
        choiceViewModel.selectedIndex.observe(this) { index: Int ->
            setMaxCount(index)
        }
        mainViewModel.readyState.observe(this) {
            onLoadStateChanged(it)
        }
        mainViewModel.preFileData.observe(this) {
            onTemplateLoaded(it)
        }
        mainViewModel.sizeState.observe(this) {
            onLoadProgress(it)
        }

    }

    /**
     * Closes the loading dialog for every state. States 1 and 2 both show the loading-failed
     * toast, and 0 does nothing more.
     */
    private fun onLoadStateChanged(state: Int?) {
        runOnUiThread {
            dismissLoading()
        }
        when (state) {
            0 -> {
            }

            1 -> runOnUiThread { showRetryFailed() }
            2 -> runOnUiThread { showLoadingFailed() }
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun showRetryFailed() {
        showToast(R.string.loadingfailed)
    }

    private fun showLoadingFailed() {
        showToast(R.string.loadingfailed)
    }

    private fun setupDragSort() {
        val recyclerView = binding.haveChociceRecyclerview
        // Slots move only by long-press drag along the horizontal strip; swipe direction 0 turns
        // swiping off.
        val callback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val dragFlags = ItemTouchHelper.START or ItemTouchHelper.END
                return makeMovementFlags(dragFlags, 0)
            }

            override fun canDropOver(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return true
            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Swapping selectedFiles keeps the list in step with the moved views, so the order
                // sent to the preview is the order on screen. The two notifyItemChanged calls
                // redraw both slots at their new positions.
                showAdapter?.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                Collections.swap(
                    selectedFiles,
                    viewHolder.adapterPosition,
                    target.adapterPosition
                )
                showAdapter?.notifyItemChanged(viewHolder.adapterPosition)
                showAdapter?.notifyItemChanged(target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }

        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
    }

    /**
     * One dialog instance is reused. It is dismissed first when still added, because showing a
     * DialogFragment that is already added fails.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        if (loadingDialog?.isAdded == true) {
            loadingDialog?.dismiss()
        }
        loadingDialog?.show(supportFragmentManager, "loading")
    }

    private fun onTemplateLoaded(pagPlayer: PagPlayer) {
        runOnUiThread { updateCountText(pagPlayer) }
    }


    /**
     * Fills the strip up to maxCount. For example, with 4 entries and 0 slots it adds 4 blanks,
     * and with 4 entries and 4 slots it adds none.
     */
    private fun updateCountText(pagPlayer: PagPlayer) {
        loadingDialog?.dismiss()

        // Only applies when initData started a fetch, so a template that was already prepared does
        // not reset the count here. Files listed before the template arrived get their blank slots
        // now.
        if (fetchingTemplate) {
            pagPlayer.entries?.let {
                maxCount = it.size
                binding.text.text = String.format(
                    resources.getString(R.string.chocetext),
                    1,
                    maxCount
                )
                repeat(maxCount - selectedFiles.size) {
                    selectedFiles.add(LocalFile())
                }
                showAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun onLoadProgress(size: Int) {
        runOnUiThread { updateLoadingProgress(size) }
    }

    private fun updateLoadingProgress(size: Int) {
        loadingDialog?.updateProgress(size)
    }

    /**
     * Resets the strip and rebinds the grid on each load, so earlier picks are dropped.
     */
    private fun onFilesLoaded(files: MutableList<LocalFile>) {
        localFiles?.clear()
        selectedFiles.clear()

        // Pads the strip with maxCount blank placeholders. If it is still 0, the template has not
        // arrived yet, and updateCountText pads the strip when it does.
        repeat(maxCount) {
            selectedFiles.add(LocalFile())
        }
        showAdapter?.notifyDataSetChanged()

        // The grid adapter is rebuilt around the new list rather than updated in place.
        localFiles = files
        videoAdapter = VideoGridAdapter(this, files)
        binding.recyclerView.adapter = videoAdapter
        videoAdapter?.setOnItemClickListener(this)
        videoAdapter?.notifyDataSetChanged()

        // An empty result hides the picker and shows the no-data layout.
        if (files.isEmpty()) {
            binding.choiceMainlayout.visibility = View.GONE
            binding.choiceNodataLayout.visibility = View.VISIBLE
        } else {
            binding.choiceMainlayout.visibility = View.VISIBLE
            binding.choiceNodataLayout.visibility = View.GONE
        }

    }

    private fun setMaxCount(count: Int) {
        this.maxCount = count
    }

    /**
     * Returns the index of the first slot whose choiceNum is 0. When every slot is filled it falls
     * back to 0, but onItemClick returns before calling this in that case.
     */
    private fun findFirstEmptyIndex(): Int {
        return selectedFiles?.find { it.choiceNum == 0 }?.let {
            selectedFiles?.indexOf(it)
        } ?: 0
    }

    /**
     * Counts slots, not distinct files. A file picked twice sits in two slots and counts twice.
     */
    private fun countSelected(): Int {
        return selectedFiles?.count { it.choiceNum!! > 0 } ?: 0
    }


    /**
     * Starts loading files first, then either asks MainViewModel to prepare the template or reuses
     * its prepared data. The prepare path returns early with fetchingTemplate=true, and
     * updateCountText later sets maxCount.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @SuppressLint("WrongConstant", "ShowToast")
    override fun initData(savedInstanceState: Bundle?) {
        choiceViewModel.loadLocalFiles(this)
        template = intent.getParcelableExtra("template")
        // A fetch is needed when nothing is prepared yet or the prepared data has no composition.
        val isFetch = mainViewModel.preFileData.value == null || mainViewModel.preFileData.value?.composition == null
        if (isFetch) {
            mainViewModel.prepareTemplate(template,this)
            showLoadingDialog()
            fetchingTemplate = true
            return
        }
        fetchingTemplate = false
        mainViewModel.preFileData.value?.entries?.let {
            maxCount = it.size
            binding.text.text = String.format(
                resources.getString(R.string.chocetext),
                1,
                maxCount
            )
        }
    }


    /**
     * Sets up the 4-column file grid and the horizontal slot strip, binds showAdapter to
     * selectedFiles, and keeps OK disabled until a slot is filled.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.titleSpinner.setSelection(0, true)
        val choice = this.resources.getStringArray(R.array.choice)
        val titles = choice.toList()
        binding.titleSpinner.adapter = TitleSpinnerAdapter(titles)
        binding.titleSpinner.gravity = Gravity.CENTER_HORIZONTAL

        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.addItemDecoration(DividerGridItemDecoration(this))

        (LinearLayoutManager(this).also { it.orientation = LinearLayoutManager.HORIZONTAL }).also {
            binding.haveChociceRecyclerview.layoutManager = it
        }
        binding.haveChociceRecyclerview.setHasFixedSize(true)
        binding.haveChociceRecyclerview.addItemDecoration(
            DividerGridItemDecoration(
                this
            )
        )

        showAdapter = ShowGridAdapter(this, selectedFiles)
        binding.haveChociceRecyclerview.adapter = showAdapter
        showAdapter!!.setOnItemClickListener(this)

        binding.choiceBackBtn.setOnClickListener(this::onBackClick)
        binding.okBtn.setOnClickListener(this::onOkClick)

        binding.okBtn.isEnabled = false
        setupDragSort()
    }


    @SuppressLint("NotifyDataSetChanged", "WrongConstant", "ShowToast")
    override fun onItemClick(position: Int, file: LocalFile?) {
        if (countSelected() >= maxCount) {
            Toast.makeText(this, R.string.phothavemax, Toast.LENGTH_SHORT).show()
            return
        }
        // Computed before the slot is filled, so emptyIndex still names the slot being filled; the
        // scroll below uses it too.
        val emptyIndex = findFirstEmptyIndex()

        file?.choiceNum = file?.choiceNum?.plus(1)

        // Layer startTime() is divided by 100000 and truncated, so 250000 gives 2. No layer list
        // leaves startTime and editindex null.
        file?.startTime = choiceViewModel.layers.value?.let {
            it[emptyIndex]
        }?.let {
            (it.startTime() / 100000).toInt()
        }

        file?.editindex = choiceViewModel.layers.value?.let {
            it[emptyIndex]
        }?.editableIndex()

        // A null file leaves the slot blank, but choiceNum and the button state are still updated
        // from the current slots.
        selectedFiles.let {
            file?.let { f ->
                it[emptyIndex] = f
            }
        }

        // The highlight moves on to the next empty slot, or to 0 when every slot is filled.
        showAdapter?.selectedPosition = findFirstEmptyIndex()
        showAdapter?.notifyDataSetChanged()
        videoAdapter?.notifyDataSetChanged()

        binding.okBtn.isEnabled = countSelected() > 0

        // Reads the layout positions of the first and last attached children of the strip to
        // decide how to bring the filled slot into view.
        val firstVisiblePosition =
            binding.haveChociceRecyclerview.getChildLayoutPosition(binding.haveChociceRecyclerview.getChildAt(0))
        val lastVisiblePosition =
            binding.haveChociceRecyclerview.getChildLayoutPosition(
                binding.haveChociceRecyclerview.getChildAt(
                    binding.haveChociceRecyclerview.childCount - 1
                )
            )
        when {
            emptyIndex < firstVisiblePosition -> {
                // 滚动到第一屏之前，直接使用 smoothScrollToPosition
                binding.haveChociceRecyclerview.smoothScrollToPosition(emptyIndex)
            }

            // Within the visible range, the strip scrolls by the target child's left offset,
            // putting it at the left edge. For example, with positions 2 to 5 visible and
            // emptyIndex 4, child 2 is used.
            emptyIndex <= lastVisiblePosition -> {
                // 在第一屏内，使用 smoothScrollBy
                val targetVisiblePosition = emptyIndex - firstVisiblePosition
                if (targetVisiblePosition in 0 until binding.haveChociceRecyclerview.childCount) {
                    val targetView =
                        binding.haveChociceRecyclerview.getChildAt(targetVisiblePosition)
                    val distanceToScroll = targetView.left
                    binding.haveChociceRecyclerview.smoothScrollBy(distanceToScroll, 0)
                }
            }

            else -> {
                // 在第一屏之后，使用 smoothScrollToPosition
                binding.haveChociceRecyclerview.smoothScrollToPosition(emptyIndex)
            }
        }
    }

    /**
     * Redraws every slot on return, for example after coming back from the preview screens.
     */
    override fun onResume() {
        super.onResume()
        selectedFiles?.run {
            showAdapter?.notifyItemRangeChanged(0, size)
        }
    }

    /**
     * Opens the large preview with a shared-element transition. The position goes back through the
     * postion extra so onPickResult can select the same file.
     */
    override fun onSeeBigClick(position: Int, file: LocalFile?, view: View) {
        val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "shareElement")
        val intent = Intent(this, BigPreViewActivity::class.java)
        intent.putExtra("path", file?.videoPath)
        intent.putExtra("postion", position)
        intent.putExtra("type", 0)
        resultLauncher.launch(intent, compat)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemDelete(position: Int, file: LocalFile) {
        showAdapter?.selectedPosition = position
        showAdapter?.apply {
            val slot = selectedPosition
            // 回归该张图片可被选择的状态
            val slots = selectedFiles
            file?.run {
                choiceNum = choiceNum?.minus(1)
            }
            slots?.set(slot, LocalFile())
            showAdapter?.notifyDataSetChanged()
            videoAdapter?.notifyDataSetChanged()
        }
        // OK stays enabled while any slot is still filled.
        binding.okBtn.isEnabled = countSelected() > 0
    }

    override fun onItemPreview(position: Int, file: LocalFile) = Unit
}

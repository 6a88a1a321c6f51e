/*
 * Lets the user pick one video to put into a given slot of a list passed in by the caller.
 * initData starts loading local files through the view model and reads the caller's "pathlist"
 * extra. When the files arrive, the observer raises the choice count of each file already in that
 * list and builds a four-column grid. Tapping an item, or confirming it in the full-size preview,
 * sends it back in "value" with the slot in "postion" and finishes the activity.
 */
package com.obvinix.videoeditor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.adapters.VideoGridAdapter
import com.obvinix.videoeditor.adapters.itemdecortion.DividerGridItemDecoration
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.databinding.ActivityAgainChoiceBinding
import com.obvinix.videoeditor.viewmodels.AgainChoiceViewModel

class AgainChoiceActivity : BaseVMActivity<ActivityAgainChoiceBinding>(),
    VideoGridAdapter.OnItemClickListener {
    var adapter: VideoGridAdapter? = null
    /**
     * The view model is created lazily with activity scope, on the first access to choiceViewModel
     * from createObserver or initData.
     */
    private val viewModelLazy: Lazy<AgainChoiceViewModel> =
        lazy { createViewModel(AgainChoiceViewModel::class.java) as AgainChoiceViewModel }
    val choiceViewModel: AgainChoiceViewModel by viewModelLazy
    /**
     * Files the caller has already chosen, read from the "pathlist" extra; while this is null, no
     * choice counts are raised.
     */
    private var pathList: MutableList<LocalFile>? = null
    override fun createObserver() {
        choiceViewModel.localFiles.observe(this) { localFiles ->
            onVideosLoaded(localFiles)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        choiceViewModel.loadLocalFiles(context = this)
        pathList = intent.getParcelableArrayListExtra("pathlist")
    }

    /**
     * Matches by videoName and adds one for every matching entry in pathList, so a name listed
     * twice raises the count by two (0 becomes 2); a null choiceNum stays null.
     */
    private fun onVideosLoaded(localFiles: List<LocalFile>?) {
        // 初始化Adapter
        // 已在pathList中的文件选择次数加一
        for (file in localFiles!!) {
            pathList?.let { paths ->
                for (chosen in paths) {
                    if (file!!.videoName == chosen.videoName) {
                        val choiceNum = file.choiceNum
                        file.choiceNum = if (choiceNum != null) choiceNum + 1 else null
                    }
                }
            }
        }
        adapter = VideoGridAdapter(this, localFiles)
        binding.chociceRecyclerview.setAdapter(adapter)
        adapter?.setOnItemClickListener(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.againChoiceBackBtn.setOnClickListener { v -> onBackClick(v) }
        binding.chociceRecyclerview.setLayoutManager(GridLayoutManager(this, 4))
        binding.chociceRecyclerview.setHasFixedSize(true)
        binding.chociceRecyclerview.addItemDecoration(
            DividerGridItemDecoration(
                this
            )
        )
    }

    private fun onBackClick(v: View) {
        finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(position: Int, item: LocalFile?) {
        // The slot comes from the launching intent's "postion" extra, with -1 as the default, and
        // is handed back unchanged so the caller knows which entry to replace.
        val slot = intent.getIntExtra("postion", -1)
        item?.let {
            // The tapped file's count goes up by one, or stays null, before it is written into
            // pathList at the slot and returned to the caller.
            it.choiceNum = it.choiceNum?.plus(1)
            pathList?.set(slot, it)
        }
        adapter?.notifyDataSetChanged()
        val intent = Intent()
        intent.putExtra("value", item)
        intent.putExtra("postion", slot)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onSeeBigClick(position: Int, item: LocalFile?, imageView: View) {
        // The tapped thumbnail is the shared element for the transition into the preview, which
        // gets the path, the grid position and type 1; its answer arrives through launcher.
        val activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this, imageView, "shareElement"
        )
        val intent = Intent(this, BigPreViewActivity::class.java)
        intent.putExtra("path", item?.videoPath)
        intent.putExtra("postion", position)
        intent.putExtra("type", 1)
        launcher.launch(intent, activityOptionsCompat)
    }

    /**
     * Registered as a property initializer so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(result)
        }

    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val position = data?.getIntExtra("postion", -1)
            val isChoice = data?.getBooleanExtra("ischioce", false)
            // A confirmed preview is handled as a tap on the item at that position in the view
            // model's current list, which also returns the item and closes this screen; a
            // cancelled result, a negative position or an unselected item does nothing.
            if (position != null && position >= 0 && isChoice == true) {
                //返回postion大于等于0  表示大图预览返回了postion 而且postion被选中
                onItemClick(position, choiceViewModel.localFiles.value?.get(position))
            }
        }
    }

    private fun <T : ViewModel> createViewModel(modelClass: Class<T>): ViewModel {
        return getActivityScopeViewModel(modelClass)
    }
}

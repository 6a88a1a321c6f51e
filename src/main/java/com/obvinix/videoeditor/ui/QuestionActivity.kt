/*
 * Questionnaire screen that loads the template list through the app-wide MainViewModel and shows
 * questionListData's categories in a three-column grid. Tapping a category toggles the isChoice
 * flag of its first detail entry. Start logs one analytics event per chosen category, stores the
 * questionnaire flag as true and opens MainActivity. While the request runs, a loading indicator
 * is shown. An empty list or an error shows the no-data layout, and the retry button sends the
 * request again.
 */
package com.obvinix.videoeditor.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.adapters.QuestionAdapter
import com.obvinix.videoeditor.adapters.itemdecortion.GridItemDecoration
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.beans.MainData
import com.obvinix.videoeditor.databinding.ActivityQuestionBinding
import com.obvinix.videoeditor.viewmodels.MainViewModel
import com.blankj.utilcode.util.SizeUtils
import unnamed.AppConfig
import unnamed.RequestError
import unnamed.Analytics
import unnamed.PrefStore
import unnamed.ToastUtils

class QuestionActivity : BaseVMActivity<ActivityQuestionBinding>(), QuestionAdapter.ItemClickListener {


    private val mainViewModel by lazy { createMainViewModel(MainViewModel::class.java) }
    /**
     * Created anew on each non-empty mainData emission; while it is still null, Start logs no
     * events.
     */
    private var adapter: QuestionAdapter? = null
    /**
     * Never reset, so after the first back press every later one goes to the home screen.
     */
    private var hasPressedBack = false

    private fun createMainViewModel(vm: Class<MainViewModel>) = getApplicationScopeViewModel(vm)

    private fun onMainDataReady(data:MainData?){
        runOnUiThread(Runnable {
            hideLoading()
            // A null value posted to mainData makes the !! throw.
            data!!.let {mainData->

                if(mainData.questionListData != null){
                    if(mainData.questionListData?.category == null ||
                        mainData.questionListData?.category!!.isEmpty()){
                        binding.notQusetionDataLayout.visibility = View.VISIBLE
                        binding.myQustionMainlayout.visibility = View.GONE

                    }else{
                        binding.notQusetionDataLayout.visibility = View.GONE
                        binding.myQustionMainlayout.visibility = View.VISIBLE

                        // toMutableList copies the list but not the ClassData items, so toggles
                        // made in onItemClick change the same objects that mainData holds.
                        val categories = mainData.questionListData!!.category?.toMutableList() as MutableList<ClassData>

                        adapter = QuestionAdapter(categories)
                        adapter?.setOnItemClickListener(this)
                        binding.choice.adapter = adapter
                        // All item animation durations are set to zero, so a toggled cell redraws
                        // at once when notifyItemChanged runs.
                        binding.choice.itemAnimator?.addDuration = 0

                        binding.choice.itemAnimator?.changeDuration = 0

                        binding.choice.itemAnimator?.moveDuration = 0

                        binding.choice.itemAnimator?.removeDuration = 0

                    }
                }
            }

        })


    }


    /**
     * Every error is shown the same way as an empty category list, whatever the error value holds.
     */
    private fun onLoadError(error:RequestError?){

        hideLoading()
        binding.notQusetionDataLayout.visibility = View.VISIBLE
        binding.myQustionMainlayout.visibility = View.GONE
    }

    private fun onStartBtnClick(view: View) {

        // A category counts as chosen only by the isChoice flag of its first detail entry; a null
        // detail list counts as not chosen.
        adapter?.classes?.forEach { classData ->

            val isSureChoice = classData.detail?.get(0)?.isChoice ?: false
            if(isSureChoice){
                // The category's English title is logged as the event's value.
                Analytics.logEvent(this,"Questionnaire","Start",classData.title?.translate?.en)
            }
        }

        val prefs = PrefStore.getInstance()
        // PolicyActivity sends the user here only while this key reads false, so after this write
        // it opens MainActivity instead.
        prefs?.putBoolean(AppConfig.getQuestionnaireKey(), true)

        // This activity is not finished, so it stays on the back stack behind MainActivity.
        startActivity(Intent(this, MainActivity::class.java))
    }

    private fun onRetryBtnClick(view: View) {

        // Sends the same request as initData; its result arrives through the observers set up in
        // createObserver.
        mainViewModel.getNetWorkTemplateList()
        showLoading("")
    }


    override fun createObserver() {
        mainViewModel.mainData.observe(this) { t ->

            onMainDataReady(t)

        }
        mainViewModel.errorData.observe(this) { error ->

            onLoadError(error)

        }
    }

    override fun initData(savedInstanceState: Bundle?) {


        mainViewModel.getNetWorkTemplateList()
        showLoading("")

    }

    override fun initView(savedInstanceState: Bundle?) {

        // Three columns, with an 8dp spacing converted to pixels for the decoration.
        binding.choice.layoutManager = GridLayoutManager(this, 3)
        binding.choice.addItemDecoration(
            GridItemDecoration(
                SizeUtils.dp2px(8f)
            )
        )

        binding.questionStartBtn.setOnClickListener {
            onStartBtnClick(it)
        }

        binding.retryBtn.setOnClickListener {
            onRetryBtnClick(it)
        }

    }

    override fun onItemClick(position: Int, data: ClassData, view: ImageView) {

        // Flips the first detail entry's flag, e.g. false becomes true, then rebinds only that
        // position.
        val lastChoice = data?.detail?.get(0)?.isChoice ?: false
        data?.detail?.get(0)?.isChoice = !lastChoice
        adapter?.notifyItemChanged(position)
    }

    override fun onBackPressed() {

        // The first back press only shows the "exit again" toast; a later press opens the launcher
        // home screen without finishing this activity.
        if(!hasPressedBack){
            hasPressedBack = true
            ToastUtils.show(this,getString(com.obvinix.videoeditor.R.string.exit_again), Gravity.CENTER, 0)
        }else{
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }

    }
}

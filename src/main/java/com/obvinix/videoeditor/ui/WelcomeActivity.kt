/*
 * Splash screen that decides which screen opens next. initData reads string extras from the
 * launching intent into a jump target. When every template field is present, it also builds a
 * one-item ClassData. onResume then calls jumpNext, which either forwards these values straight to
 * MainActivity or waits two seconds and lets launchNextScreen choose among the policy, question
 * and main screens. The delayed launch sits on a main-looper Handler that onPause and
 * onBackPressed clear, so a launch is scheduled only through onResume calling jumpNext.
 */
package com.obvinix.videoeditor.ui

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.beans.TitleData
import com.obvinix.videoeditor.beans.TranslateData
import com.obvinix.videoeditor.databinding.ActivityWelcomeBinding
import unnamed.AppConfig
import unnamed.PolicyHelper
import unnamed.PrefStore

class WelcomeActivity : BaseVMActivity<ActivityWelcomeBinding>(){

    /**
     * Bound to the main looper, so the delayed launch runs on the UI thread and removing its
     * messages cancels it.
     */
    private val handler=Handler(Looper.getMainLooper())
    /**
     * Starts at 0, but initData replaces it with null when the "jumptype" extra or the whole
     * extras bundle is absent, and null selects the delayed path in jumpNext.
     */
    private var jumpType:Int?=0
    private var jumpIndex:Int?=0
    /**
     * Stays null unless all eight template extras arrive; only then is it added to the
     * MainActivity intent.
     */
    private var classData:ClassData?=null

    override fun initData(savedInstanceState: Bundle?) {

        "jumptype".let{
            // Each numeric extra arrives as a string and is parsed with toInt(), which throws on
            // text such as "1a"; a missing key yields null instead.
            jumpType = intent.extras?.getString("jumptype")?.let {
                it.toInt()
            }

            jumpIndex = intent.extras?.getString("jumpindex")?.let {
                it.toInt()
            }

            var temduration:Int?=null
            var temfile_url:String?=null
            var tempreview_url:String?=null
            var temvideo_url:String?=null
            var temis_free:Int?=null
            var temtitle:String?=null
            var temwidth:Int?=null
            var temheight:Int?=null

            intent.extras?.getString("temduration")?.let {
                it.toInt().let { type->
                    temduration = type
                }
            }
            intent.extras?.getString("temfile_url")?.let {
                temfile_url = it
            }
            intent.extras?.getString("tempreview_url")?.let {
                tempreview_url = it
            }
            intent.extras?.getString("temvideo_url")?.let {
                temvideo_url = it
            }
            intent.extras?.getString("temis_free")?.let {
                it.toInt().let { type->
                    temis_free = type
                }
            }

            intent.extras?.getString("width")?.let {
                it.toInt().let { type->
                    temwidth = type
                }
            }
            intent.extras?.getString("height")?.let {
                it.toInt().let { type->
                    temheight = type
                }
            }
            intent.extras?.getString("title")?.let {
                temtitle = it
            }

            // A complete template in the extras is handed on as a single-entry class
            if(temfile_url!=null&&temvideo_url!=null&&tempreview_url!=null&&temduration!=null&&temis_free!=null&&temwidth!=null&&temheight!=null&&temtitle!=null){
                classData= ClassData()
                val templateData= TemplateData()
                templateData.duration=temduration!!
                templateData.videoUrl=temvideo_url
                templateData.fileUrl=temfile_url
                templateData.previewUrl=tempreview_url
                templateData.isFree=temis_free!!
                templateData.width=temwidth!!
                templateData.height=temheight!!
                val titleData=TitleData()
                val translateData=TranslateData()
                // The title text is stored only as the English translation of the template title.
                translateData.en=temtitle
                titleData.translate=translateData
                templateData.title=titleData

                val list= mutableListOf<TemplateData>()
                list.add(templateData)
                classData!!.detail=list
            }
        }
    }

    fun jumpNext() {
        // With a jump target the main screen opens at once, otherwise after the splash delay. The
        // splash then closes, so it is not left in the task under the next screens.
        if(jumpType!=null){
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("jumpType",jumpType)
                putExtra("jumpIndex",jumpIndex)
                classData?.let {
                    putExtra("classData",classData)
                }

            })
            finish()
        }else{
            // After 2000 ms the splash closes and launchNextScreen picks the next screen, unless
            // onPause or back removes this callback first.
            handler.postDelayed({
                launchNextScreen(this)
                finish()
            }, 2000)
        }
    }

    override fun onBackPressed() {
        // Clearing the queue first keeps a pending delayed launch from opening a screen after the
        // splash has already closed.
        handler.removeCallbacksAndMessages(null)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Drops the pending delayed launch; onResume posts it again, so the next screen opens once.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // When another activity already sits below this one in its task, the splash closes without
        // scheduling any jump.
        if (!isTaskRoot) {
            finish()
            return
        }

        // jumpNext runs before the animation starts. The cast on the next line expects the image's
        // background to be an AnimationDrawable, and any other background would throw there.
        jumpNext()

        (binding.welcomeAnnimateImg.background as AnimationDrawable).start()
    }

    companion object {
        fun launchNextScreen(activity: WelcomeActivity) {
            // A policy state of 0 opens PolicyActivity, and the questionnaire flag is not read in
            // that case.
            if (PolicyHelper.getState(activity) == 0) {
                activity.startActivity(Intent(activity, PolicyActivity::class.java))
            } else {
                // Only an explicit false shows the question screen. If getInstance() returns null,
                // the comparison is false and the main screen opens.
                if (PrefStore.getInstance()
                        ?.getBoolean(AppConfig.getQuestionnaireKey(), false) == false
                ) {
                    activity.startActivity(Intent(activity, QuestionActivity::class.java))
                } else {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                }
            }
        }
    }
}

/*
 * Shows one image full screen from the "path" extra, using Glide to load it into bigImg. Each of
 * its two buttons sets RESULT_OK with the incoming position and closes with finishAfterTransition.
 * The choice button first flips its icon and also returns the new state under "ischioce".
 */
package com.obvinix.videoeditor.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.databinding.ActivityBigPreViewBinding

class BigPreViewActivity : BaseVMActivity<ActivityBigPreViewBinding>() {

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedSateBundle: Bundle?) {
        val path = intent.getStringExtra("path")
        // The position defaults to -1 when it is missing and is passed back unchanged.
        val postion = intent.getIntExtra("postion", -1)
        // isChoice starts false and the activity finishes right after the first tap, so the choice
        // button always reports true.
        var isChoice = false

        //返回按钮事件
        binding.bigpreviewBackBtn.setOnClickListener { view ->
            run {
                val intent = Intent()
                // The back result carries only the position and no "ischioce" extra.
                intent.putExtra("postion", postion)
                setResult(Activity.RESULT_OK, intent)
                finishAfterTransition()
            }
        }

        //大图图像展示
        Glide.with(this).load(path).into(binding.bigImg)
        //选择按钮事件
        binding.bigPreIvOk.setOnClickListener { view ->
            run {
                isChoice = !isChoice
                if (isChoice) {
                    binding.bigPreIvOk.background = getDrawable(R.mipmap.choice_icon_select)
                } else {
                    binding.bigPreIvOk.background = getDrawable(R.mipmap.choice_icon)
                }
                val intent = Intent()
                intent.putExtra("ischioce", isChoice)
                intent.putExtra("postion", postion)
                setResult(Activity.RESULT_OK, intent)
                finishAfterTransition()
            }
        }
    }
}

/*
 * Shows a paywall screen with a looping banner video and four plan radio buttons (weekly, monthly,
 * free trial, lifetime), starts a purchase for the checked plan, and reflects the outcome on
 * screen. initData starts the billing calls on the two view models. createObserver turns their
 * LiveData updates into radio button texts, toasts, preference writes, analytics events and log
 * lines. initView wires the clicks and sets placeholder prices, which the goods observers replace
 * when a store price arrives. The payokLayout, payTypeGroup and payToGoogle views are switched
 * together, so either the success panel or the plan picker with its purchase button is visible.
 */
package com.obvinix.videoeditor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.databinding.ActivitySubscriptionBinding
import com.obvinix.videoeditor.viewmodels.SubscriptionViewModel
import com.obvinix.videoeditor.viewmodels.TemplateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.LogRecorder
import unnamed.PrefStore
import unnamed.ToastUtils

/**
 * The view models are fetched lazily, on first use in initData, not when the activity is
 * constructed.
 */
class SubscriptionActivity : BaseVMActivity<ActivitySubscriptionBinding>() {
    /**
     * The lookup result is cast to the requested type, so a mismatched view model would throw
     * ClassCastException on first access rather than at construction.
     */
    val subscriptionViewModel : SubscriptionViewModel by lazy { getActivityScopeViewModel(SubscriptionViewModel::class.java) as SubscriptionViewModel }
    val templateViewModel : TemplateViewModel by lazy { getActivityScopeViewModel(TemplateViewModel::class.java) as TemplateViewModel }
    /**
     * Each call here returns nothing that is read; the screen changes only through the observers
     * registered in createObserver.
     */
    override fun initData(savedInstanceState: Bundle?) {
        templateViewModel.subscribe(this@SubscriptionActivity)
        // product type: 1 = subscription, 0 = one-time purchase
        subscriptionViewModel.queryGoods(this@SubscriptionActivity,"com_obvinix_video_editor_miracut_week_vip_purchase_billing_2022_03_26_subscribe", 1)
        subscriptionViewModel.queryGoods(this@SubscriptionActivity,"com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_31_subscribe", 1)
        subscriptionViewModel.queryGoods(this@SubscriptionActivity,"com_obvinix_video_editor_miracut_life_time_vip_purchase_billing_2022_03_26_purchase", 0)
        templateViewModel.restorePurchases(this@SubscriptionActivity)
    }

    @SuppressLint("SetTextI18n")
    override fun createObserver() {
        // The state values are 0 for success, 1 for failure and 2 for cancel, and any other value
        // leaves the screen unchanged. Every handled branch shows a toast, maps goodsid to an
        // event name, sends it to Analytics and writes it through LogRecorder.
        subscriptionViewModel.payResult.observe(this@SubscriptionActivity){ it ->
            runOnUiThread {
                when(it.state){
                    0->{
                        ToastUtils.show(this@SubscriptionActivity, resources.getString(R.string.subscriptionsucceeded), Gravity.CENTER, 2000)
                        // On success, "hdtype" is saved as 1 and FIST_WATER_FLAG is cleared.
                        // restoreState 3 sets the flag back to true.
                        PrefStore.getInstance()?.putInt("hdtype", 1)
                        PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", false)
                        binding.payokLayout.visibility = View.VISIBLE
                        binding.payTypeGroup.visibility = View.GONE
                        binding.payToGoogle.visibility = View.GONE
                        // The initial value is the fallback for any goodsid not listed below, so a
                        // lifetime purchase result is logged as Month_Success.
                        var event_name = "Month_Success"
                        when(it.goodsid){
                            "com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_31_subscribe" ->{
                                event_name = "Month_Success"
                            }
                            "com_obvinix_video_editor_miracut_week_vip_purchase_billing_2022_03_26_subscribe" ->{
                                event_name = "Weekly_Success"
                            }
                            "com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_26_subscribe" ->{
                                event_name = "Free_Success"
                            }
                        }
                        Analytics.logEvent(this@SubscriptionActivity,  "Subscribe", "Result",  event_name)
                        // The log write runs on Dispatchers.Default, a background pool, so it does
                        // not hold up the main thread.
                        lifecycleScope.launch(Dispatchers.Default) {
                            // The event name is appended with no separator, giving for example
                            // Subscribe_ResultWeekly_Success.
                            LogRecorder.write("Subscribe_Result$event_name")
                        }

                    }
                    // Failure leaves the plan picker visible and stores no preference; it only
                    // reports the result.
                    1->{
                        ToastUtils.show(this@SubscriptionActivity, resources.getString(R.string.subscriptionfailed), Gravity.CENTER, 2000)
                        // As with success, an unlisted goodsid keeps the Month_Fail default.
                        var event_name = "Month_Fail"
                        when(it.goodsid){
                            "com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_31_subscribe" ->{
                                event_name = "Month_Fail"
                            }
                            "com_obvinix_video_editor_miracut_week_vip_purchase_billing_2022_03_26_subscribe" ->{
                                event_name = "Weekly_Fail"
                            }
                            "com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_26_subscribe" ->{
                                event_name = "Free_Fail"
                            }
                        }
                        Analytics.logEvent(this@SubscriptionActivity,  "Subscribe", "Result",  event_name)
                        lifecycleScope.launch(Dispatchers.Default) {
                            LogRecorder.write("Subscribe_Result$event_name")
                        }
                    }
                    // Cancellation is handled like failure except for the toast text and the event
                    // suffix.
                    2->{
                        ToastUtils.show(this@SubscriptionActivity, resources.getString(R.string.subscriptioncancel), Gravity.CENTER, 2000)
                        var event_name = "Month_Cancel"
                        when(it.goodsid){
                            "com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_31_subscribe" ->{
                                event_name = "Month_Cancel"
                            }
                            "com_obvinix_video_editor_miracut_week_vip_purchase_billing_2022_03_26_subscribe" ->{
                                event_name = "Weekly_Cancel"
                            }
                            "com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_26_subscribe" ->{
                                event_name = "Free_Cancel"
                            }
                        }
                        Analytics.logEvent(this@SubscriptionActivity,  "Subscribe", "Result",  event_name)
                        lifecycleScope.launch(Dispatchers.Default) {
                            LogRecorder.write("Subscribe_Result$event_name")
                        }
                    }
                }
            }

        }
        // A null goodsPrice falls back to a fixed USD string formatted into the weekly label, so
        // the button never stays empty. For example, a null price gives the text built from
        // USD$3.99.
        subscriptionViewModel.weeklyGoods.observe(this@SubscriptionActivity){
            if(it.goodsPrice == null){
                binding.weekRadiobutton.text = String.format(resources.getString(R.string.weekly_xx_week),"USD" + "$" + 3.99)
            }else{
                binding.weekRadiobutton.text = String.format(resources.getString(R.string.weekly_xx_week),it.goodsPrice)
            }
        }
        // The monthly price also feeds the free trial text, so the trial button's second line
        // always quotes the same price as the monthly button.
        subscriptionViewModel.monthlyGoods.observe(this@SubscriptionActivity){
            if(it.goodsPrice == null){
                binding.monthRadiobutton.text = String.format(resources.getString(R.string.monthly_xx_month),"USD" + "$" + 9.99)
                showFreeTrialText("USD" + "$" + 9.99)
            }else{
                binding.monthRadiobutton.text = String.format(resources.getString(R.string.monthly_xx_month),it.goodsPrice)
                // The let runs only when goodsPrice is still non-null, and it passes
                // showFreeTrialText a non-null String.
                it.goodsPrice?.let { it1 -> showFreeTrialText(it1) }
            }
        }
        // The restore outcome is handled by value. 1 shows the success panel. 2 shows the picker
        // and a not-connected toast. 3 shows the picker and sets FIST_WATER_FLAG to true. Any
        // other value is ignored.
        templateViewModel.restoreState.observe(this@SubscriptionActivity){
            when(it){
                1->{
                    runOnUiThread {
                        showPayOkLayout()
                    }

                }
                2->{
                    binding.payokLayout.visibility = View.GONE
                    binding.payTypeGroup.visibility = View.VISIBLE
                    binding.payToGoogle.visibility = View.VISIBLE
                    runOnUiThread {
                        showGoogleNotConnected()
                    }

                }
                3->{
                    binding.payokLayout.visibility = View.GONE
                    binding.payTypeGroup.visibility = View.VISIBLE
                    binding.payToGoogle.visibility = View.VISIBLE
                    PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", true)
                }
            }
        }
        // The subscribe state controls the free trial option. 1 and 2 disable it, grey its text
        // and move the selection to weekly, and 2 also shows the not-connected toast. 3 enables it
        // and selects it. Checking a button inside payTypeGroup unchecks the others, which changes
        // the product that payToGoogle buys.
        templateViewModel.subscribeState.observe(this@SubscriptionActivity){
            when(it){
                1->{
                    binding.freeRadiobutton.isEnabled = false
                    binding.freeRadiobutton.setTextColor(getColor(R.color.textsur_text_color))
                    binding.weekRadiobutton.isChecked = true
                }
                2->{
                    binding.freeRadiobutton.isEnabled = false
                    binding.weekRadiobutton.isChecked = true
                    binding.freeRadiobutton.setTextColor(getColor(R.color.textsur_text_color))
                    ToastUtils.show(this@SubscriptionActivity, resources.getString(R.string.notconnect_google), Gravity.CENTER, 2000)
                }
                3->{
                    binding.freeRadiobutton.isEnabled = true
                    binding.freeRadiobutton.isChecked = true
                    binding.freeRadiobutton.setTextColor(getColor(R.color.text_white))
                }
            }
        }
    }

    private fun showGoogleNotConnected() {
        ToastUtils.show(this@SubscriptionActivity, resources.getString(R.string.notconnect_google), Gravity.CENTER, 2000)
    }

    /**
     * These are the same three visibility changes the success branch of payResult makes.
     */
    private fun showPayOkLayout() {
        binding.payokLayout.visibility = View.VISIBLE
        binding.payTypeGroup.visibility = View.GONE
        binding.payToGoogle.visibility = View.GONE
    }
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // The video URI is built from the app's package name and the integer id of the raw
        // resource.
        val mpath = "android.resource://$packageName/" + R.raw.subscription_loop
        binding.bannerPlay.setVideoURI(Uri.parse(mpath))
        // Reloading the URI and calling start on completion replays the clip, which makes the
        // banner loop.
        binding.bannerPlay.setOnCompletionListener {
            binding.bannerPlay.setVideoURI(Uri.parse(mpath))
            binding.bannerPlay.start()
        }
        binding.payBackBtn.setOnClickListener {

            // finish only schedules the activity to close, so the logging below still runs in this
            // click.
            finish()
            Analytics.logEvent(this@SubscriptionActivity,  "Subscribe", "Colse",  "1")
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Subscribe_Colse 1")
            }
        }
        binding.payToGoogle.setOnClickListener {
            // The checked radio button decides which product id and type are bought. If none is
            // checked, checkedRadioButtonId is -1, no purchase starts, and the analytics event
            // below is still sent.
            when (binding.payTypeGroup.checkedRadioButtonId) {
                R.id.free_radiobutton -> {
                    subscriptionViewModel.purchaseGoods(
                        this@SubscriptionActivity,
                        "com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_26_subscribe",
                        1
                    )
                }
                R.id.month_radiobutton -> {
                    subscriptionViewModel.purchaseGoods(
                        this@SubscriptionActivity,
                        "com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_31_subscribe",
                        1
                    )
                }
                R.id.life_radiobutton -> {
                    subscriptionViewModel.purchaseGoods(
                        this@SubscriptionActivity,
                        "com_obvinix_video_editor_miracut_life_time_vip_purchase_billing_2022_03_26_purchase",
                        0
                    )
                }
                R.id.week_radiobutton -> {
                    subscriptionViewModel.purchaseGoods(
                        this@SubscriptionActivity,
                        "com_obvinix_video_editor_miracut_week_vip_purchase_billing_2022_03_26_subscribe",
                        1
                    )
                }
            }
            // The type extra comes from the intent that opened this screen. If the caller did not
            // set it, the string template below writes "null" into the log line.
            Analytics.logEvent(this@SubscriptionActivity,  "Subscribe", "Subscribe",  intent.getStringExtra("type"))
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Subscribe_Subscribe${intent.getStringExtra("type")}")
            }
        }
        // These are placeholder labels shown until weeklyGoods and monthlyGoods deliver store
        // prices.
        binding.weekRadiobutton.text = String.format(resources.getString(R.string.weekly_xx_week),"USD" + "$" + 5.99)
        binding.monthRadiobutton.text = String.format(resources.getString(R.string.monthly_xx_month),"USD" + "$" + 9.99)
        // ACTION_VIEW hands the page address to whatever app handles web links.
        binding.payAgreeText.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.videoapp.example/terms-and-conditions.html")
                )
            )
        }
        binding.payPolicyText.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.videoapp.example/privacy-policy.html")
                )
            )
        }
        // This gives the free trial button its two-line text before the monthly price is known.
        showFreeTrialText("USD" + "$" + 9.99)

    }

    /**
     * Builds the trial label as "title \n(price line)", where the price line is the dayfree string
     * formatted with the given price. The span runs from the space before the newline to the end
     * of the text. For example, with a 17-character title, the span starts at index 17 and ends at
     * the text length, so only the bracketed price line is shrunk.
     */
    private fun showFreeTrialText(price: String) {
        val _7_days_free = resources.getString(R.string._7_days_free_trial)
        val additionday = String.format(resources.getString(R.string.dayfree), price)
        val char_price_content = "$_7_days_free \n($additionday)"
        val spannableString = SpannableString(char_price_content)
        // the price line below the trial title is shown in a smaller size
        val sizeSpan = AbsoluteSizeSpan(24)
        // This rebuilds the same string as additionday so it can be located inside the full text.
        val price_content = String.format(resources.getString(R.string.dayfree), price)
        val ss = " \n($price_content)"
        // indexOf returns the first match. Because the title comes first, the match is the
        // separator and price line that were appended to it.
        spannableString.setSpan(
            sizeSpan,
            char_price_content.indexOf(ss),
            char_price_content.indexOf(ss) + ss.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.freeRadiobutton.text = spannableString

    }

    /**
     * The banner video pauses while the activity is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        binding.bannerPlay.pause()
    }

    /**
     * The video resumes on every return to the foreground, and it also starts the first playback
     * after initView sets the URI.
     */
    override fun onResume() {
        super.onResume()
        binding.bannerPlay.start()
    }
}

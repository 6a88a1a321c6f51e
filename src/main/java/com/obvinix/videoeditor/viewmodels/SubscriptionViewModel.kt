/*
 * Queries product prices and starts purchases through the BillingManager singleton, turning its
 * callbacks into LiveData for the page. Each call posts a loading message first. The callback
 * object it creates holds the product ID and this view model, and hides loading once it posts a
 * result. Price results are routed by product ID to weeklyGoods or monthlyGoods, while every
 * purchase outcome goes to payResult with a state code.
 */
package com.obvinix.videoeditor.viewmodels

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.obvinix.architecture.page.BaseViewModel
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.GoodsInfo
import com.obvinix.videoeditor.beans.PayResult
import unnamed.BillingManager
import unnamed.BillingQueryListener
import unnamed.PurchaseListener

class SubscriptionViewModel : BaseViewModel() {
    val weeklyGoods: MutableLiveData<GoodsInfo> = MutableLiveData()
    val monthlyGoods: MutableLiveData<GoodsInfo> = MutableLiveData()
    val payResult: MutableLiveData<PayResult> = MutableLiveData()

    fun queryGoods(context: Activity, goodsId: String, goodsType: Int) {
        loadingState().loadingMessage().postValue(context.getString(R.string.get_data_text))
        val billingManager = BillingManager.getInstance()
        // The callback is built with the requested goodsId, so the result can be routed even
        // though onQueryResult does not receive the ID back.
        billingManager.queryGoods(goodsId, GoodsQueryCallback(goodsId, goodsType, this), goodsType)
    }

    fun purchaseGoods(context: Activity, goodsid: String, goodsType: Int) {
        loadingState().loadingMessage().postValue(context.getString(R.string.get_data_text))
        val billingManager = BillingManager.getInstance()
        billingManager.purchaseGoods(context, goodsid, PurchaseCallback(goodsid, this), goodsType)
    }

    /**
     * Every outcome is posted as a new PayResult carrying this goodsid, with state 0 for success,
     * 1 for failure and 2 for cancel; the failure text s is not passed on.
     */
    private class PurchaseCallback(private val goodsid: String, private val model: SubscriptionViewModel) : PurchaseListener {
        override fun onSuccess() {
            val payResult = PayResult()
            payResult.state = 0
            payResult.goodsid = goodsid
            model.payResult.postValue(payResult)
            model.loadingState().loadingVisible().postValue(false)
        }

        override fun onFailure(s: String) {
            val payResult = PayResult()
            payResult.state = 1
            payResult.goodsid = goodsid
            model.payResult.postValue(payResult)
            model.loadingState().loadingVisible().postValue(false)
        }

        override fun onCancel() {
            val payResult = PayResult()
            payResult.state = 2
            payResult.goodsid = goodsid
            model.payResult.postValue(payResult)
            model.loadingState().loadingVisible().postValue(false)
        }
    }

    /**
     * goodsType is copied into the posted GoodsInfo unchanged, so the page gets back the type it
     * asked with.
     */
    private class GoodsQueryCallback(private val goodsId: String, private val goodsType: Int, private val model: SubscriptionViewModel) : BillingQueryListener {
        override fun onQueryResult(goodsPrice: String, goodsCurrency: String) {
            // Only two product IDs are recognised; a result for any other ID posts nothing and
            // leaves the loading indicator visible.
            if (goodsId == "com_obvinix_video_editor_miracut_week_vip_purchase_billing_2022_03_26_subscribe") {
                val goodsInfo = GoodsInfo()
                goodsInfo.goodsId = goodsId
                goodsInfo.goodsType = goodsType
                goodsInfo.goodsPrice = goodsPrice
                goodsInfo.goodsCurrency = goodsCurrency
                model.weeklyGoods.postValue(goodsInfo)
                model.loadingState().loadingVisible().postValue(false)
            } else if (goodsId == "com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_31_subscribe") {
                val goodsInfo = GoodsInfo()
                goodsInfo.goodsId = goodsId
                goodsInfo.goodsType = goodsType
                goodsInfo.goodsPrice = goodsPrice
                goodsInfo.goodsCurrency = goodsCurrency
                model.monthlyGoods.postValue(goodsInfo)
                model.loadingState().loadingVisible().postValue(false)
            }
        }

    }
}

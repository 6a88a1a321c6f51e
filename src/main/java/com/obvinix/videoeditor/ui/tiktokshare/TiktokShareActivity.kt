/*
 * Receives the TikTok SDK's callback intent after a share and sends the user back to the export
 * screen. initView creates the open API and hands it the launching intent with this activity as
 * the event handler. An unreadable intent or a share response both open ExportActivity with the
 * "istiktok" extra and close this screen, while onReq ignores requests.
 */
package com.obvinix.videoeditor.ui.tiktokshare

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler
import com.bytedance.sdk.open.tiktok.common.model.BaseReq
import com.bytedance.sdk.open.tiktok.common.model.BaseResp
import com.bytedance.sdk.open.tiktok.share.Share
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.databinding.ActivityTiktokShareBinding
import com.obvinix.videoeditor.ui.ExportActivity

class TiktokShareActivity : BaseVMActivity<ActivityTiktokShareBinding>(), IApiEventHandler {
    var tikTokOpenApi: TikTokOpenApi? = null
  override fun initView(savedInstanceState: Bundle?) {
      tikTokOpenApi = TikTokOpenApiFactory.create(this)
      // Must follow create; the SDK reads the result from the intent that started this activity
      // and dispatches it to this handler's callbacks.
      tikTokOpenApi?.handleIntent(intent, this)
  }

    override fun onErrorIntent(intent: Intent?) {
        Toast.makeText(this@TiktokShareActivity, getString(com.obvinix.videoeditor.R.string.intente_errr), Toast.LENGTH_LONG).show()
        startActivity(Intent(this@TiktokShareActivity, ExportActivity::class.java).apply { putExtra("istiktok",true) })
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Type 4 is the share response
        if (resp?.type==4){
            val response = resp as Share.Response
             startActivity(Intent(this@TiktokShareActivity, ExportActivity::class.java).apply { putExtra("istiktok",true) })
            // finish drops this screen from the back stack; a response of any other type leaves it
            // open with nothing shown.
            finish()
        }
    }
}

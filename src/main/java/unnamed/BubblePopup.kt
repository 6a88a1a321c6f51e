package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.obvinix.videoeditor.databinding.OperatediaogBinding

/**
 * A bubble with the adjust, replace and AI-matte actions, shown above an anchor view. A tap on an
 * action passes its view id to the [OnClickListener]; the bubble stays until dismissed.
 */
class BubblePopup(context: Context) : Dialog(context) {

    private val binding = OperatediaogBinding.inflate(LayoutInflater.from(context))
    private var anchor: View? = null
    private var clickListener: OnClickListener? = null

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0f)
        val onAction = View.OnClickListener { clickListener?.onClick(it.id) }
        binding.adjustBtn.setOnClickListener(onAction)
        binding.replaceBtn.setOnClickListener(onAction)
        binding.aimattBtn.setOnClickListener(onAction)
    }

    fun setAnchorView(view: View) {
        anchor = view
    }

    fun setClickListener(listener: OnClickListener) {
        clickListener = listener
    }

    /** Places the bubble centred above the anchor; without an anchor it stays centred. */
    fun updatePosition() {
        val view = anchor ?: return
        val window = window ?: return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val attributes = window.attributes
        attributes.gravity = Gravity.TOP or Gravity.START
        attributes.x = location[0] + (view.width - binding.root.measuredWidth) / 2
        attributes.y = location[1] - binding.root.measuredHeight
        window.attributes = attributes
    }

    interface OnClickListener {
        fun onClick(id: Int?)
    }
}

/*
 * Serves a spinner from a fixed list of titles. The closed spinner shows the title at the selected
 * position in the default layout. The open list shows each title in the drop-down layout.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.obvinix.videoeditor.databinding.LayoutExpertSpinnerDefaultBinding
import com.obvinix.videoeditor.databinding.LayoutExpertSpinnerDropDownBinding

/** Spinner of titles: the chosen title with a down arrow, and one text row per title in the list. */
class TitleSpinnerAdapter(private val titles: List<String>) : BaseAdapter() {

    override fun getCount(): Int = titles.size

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): String = titles[position]

    /**
     * The id is the position itself, so ids follow list order, not title content.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is rebound and only its text is changed. A new view is inflated without
        // attaching, because the spinner adds it to parent itself.
        val binding = if (convertView == null) {
            LayoutExpertSpinnerDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            LayoutExpertSpinnerDefaultBinding.bind(convertView)
        }
        binding.spinnerTitle.text = titles[position]
        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Works like getView, but with the drop-down row layout.
        val binding = if (convertView == null) {
            LayoutExpertSpinnerDropDownBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            LayoutExpertSpinnerDropDownBinding.bind(convertView)
        }
        binding.spinnerTitle.text = titles[position]
        return binding.root
    }
}

/*
 * Provides the search-input overlay: it starts from the keyword in its arguments, shows past
 * searches as tappable words, and reports outcomes through EventBus rather than calling its host.
 * Submitting from the search button or the keyboard's search action trims the text, stores it in
 * the history and posts a DoSearchEvent. Tapping a history word posts one directly. History lives
 * in shared preferences under search_history as one comma-joined string. It is read into the
 * history list when the view is built and rewritten from that list on each search.
 */
package com.renvavik.bmw.business.search.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.flexbox.FlexboxLayout
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.event.CloseEvent
import com.renvavik.bmw.entity.event.DoSearchEvent
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.KeyBoardUtils
import com.renvavik.common.utils.SPUtil
import com.renvavik.common.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class SearchMidFragment : BaseFragment() {

    private var historyWord = ""
    private val history = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        historyWord = arguments?.getString("keyword", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_mid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initHistoryView()

        // Runs after initViews, so the field already holds the starting keyword when it gets focus
        // and the keyboard appears.
        requireView().findViewById<EditText>(R.id.etSearch).requestFocus()
        KeyBoardUtils.showInputMethod(requireView().findViewById<EditText>(R.id.etSearch))

    }

    override fun initViews() {
        requireView().findViewById<EditText>(R.id.etSearch).setText(historyWord)

        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            // needFinish is true only when the overlay was opened with no keyword; in that case
            // the host finishes instead of just removing the overlay.
            EventBus.getDefault().post(CloseEvent(historyWord.isEmpty()))
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivDelete).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etSearch).setText("")
            requireView().findViewById<AppCompatImageView>(R.id.ivDelete).visibility = View.GONE
        }

        // The keyword set above is applied before this watcher exists, so the delete icon's first
        // visibility comes from the layout, not from here.
        requireView().findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<EditText>(R.id.etSearch).text.length.let {
                    requireView().findViewById<AppCompatImageView>(R.id.ivDelete).visibility = if (it > 0) View.VISIBLE else View.GONE
                }
            }

        })

        requireView().findViewById<EditText>(R.id.etSearch).setOnEditorActionListener(editorActionListener)
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener { clickSearchButton() }
    }

    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only the search action is consumed; any other action returns false and keeps the
            // editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                clickSearchButton()
                return true
            }
            return false
        }
    }

    private fun clickSearchButton() {
        KeyBoardUtils.hideInputMethod(activity)
        // For example, "  tea  " becomes "tea", while all-blank input ends up empty and only shows
        // a toast.
        val text = requireView().findViewById<EditText>(R.id.etSearch).text?.toString()?.trim()?:""
        if (text.isEmpty()) {
            context?.let {
                ToastUtils.toast("请输入搜索内容", it)
            }
        } else {
            insertHis(text)
            EventBus.getDefault().post(DoSearchEvent(text))
        }
    }

    private fun initHistoryView() {
        requireView().findViewById<FlexboxLayout>(R.id.flexLayout).removeAllViews()
        val his = SPUtil.getInstance(context)
            .getString("search_history", "").split(",")
        his.forEach {
            if (it.isNotEmpty()){
                history.add(it)
                val innerView = LayoutInflater.from(context).inflate(R.layout.item_search_his_word_layout, null)
                innerView.findViewById<TextView>(com.renvavik.oss.R.id.tvTitle).run {
                    text = it
                    // The click lambda names its View _, so it here is still the history word
                    // posted as the search term.
                    setOnClickListener { _ ->
                        EventBus.getDefault().post(DoSearchEvent(it))
                    }
                    requireView().findViewById<FlexboxLayout>(R.id.flexLayout).addView(innerView)
                }
            }
        }
        if (history.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvHisTitle).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvHisTitle).visibility = View.VISIBLE
        }
    }

    private fun insertHis(keyword: String) {
        // A repeated word keeps its old position instead of being moved or duplicated.
        // A word containing the "," separator is not stored.
        if (!history.contains(keyword) && !keyword.contains(",")) {
            history.add(keyword)
        }
        // Builds the comma-terminated string that initHistoryView reads back. The break after
        // index 20 writes at most 21 entries, taken from the start of the list.
        var tempHis = ""
        for ((index, s) in history.withIndex()) {
            tempHis += "$s,"
            if (index >= 20) {    // 取最多21条搜索记录
                break
            }
        }
        SPUtil.getInstance(context).put("search_history", tempHis)
    }

    companion object {

        /**
         * The keyword is saved under the same "keyword" key that onCreate reads back.
         */
        fun newInstance(keyword: String): SearchMidFragment {
            val fragment = SearchMidFragment()
            val args = Bundle()
            args.putString("keyword", keyword)
            fragment.arguments = args
            return fragment
        }
    }
}

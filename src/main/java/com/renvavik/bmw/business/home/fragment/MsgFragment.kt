/*
 * Shows the message tab as one RecyclerView fed by MsgViewModel: each resume and each login-state
 * change call refresh, which either asks the view model for the conversation list and unread
 * counts or, when logged out, resets the list to the comment row with zeroed counts. Both LiveData
 * results come back through observers bound to the view's lifecycle, and unread counts pass
 * through showUnread, which shares them with the activity-scoped RedCircleViewModel and toggles
 * the tab's red dot.
 */
package com.renvavik.bmw.business.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.bmw.business.home.HomePageActivity
import com.renvavik.bmw.business.home.adapter.MsgListAdapter
import com.renvavik.bmw.business.home.entity.RedCircleBean
import com.renvavik.bmw.business.home.viewmodel.MsgViewModel
import com.renvavik.bmw.business.home.viewmodel.RedCircleViewModel
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.manager.LoginManager

/**
 * 消息 tab: the comment-notice row, then the conversations. Logged out, only the comment row shows.
 * The unread counts go to RedCircleViewModel (home grid badges) and to the tab's red dot.
 */
class MsgFragment : Fragment() {

    companion object {

        fun newInstance(): MsgFragment {
            val args = Bundle()

            val fragment = MsgFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var msgViewModel: MsgViewModel
    private lateinit var redCircleViewModel: RedCircleViewModel
    /**
     * Created with the fragment, so the same adapter and its rows are reattached when the view is
     * rebuilt.
     */
    private val adapter = MsgListAdapter()

    private val loginObserver = Observer<LoginManager.LoginState> { refresh() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.adapter = adapter
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        msgViewModel = ViewModelProviders.of(this).get(MsgViewModel::class.java)
        // Scoped to the activity, so its counts are shared with other fragments of that activity;
        // the MsgViewModel above belongs to this fragment alone.
        redCircleViewModel = ViewModelProviders.of(requireActivity()).get(RedCircleViewModel::class.java)
        // The comment row shows at once, before any request returns.
        adapter.setCommentRow()

        msgViewModel.mMsgListLiveData.observe(viewLifecycleOwner, Observer {
            // null means the request failed: the list shown stays as it is.
            if (it != null) {
                adapter.setData(it)
            }
        })
        msgViewModel.mRedCircleBeanLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                showUnread(it)
            }
        })
        LoginManager.getInstance().loginState.observe(viewLifecycleOwner, loginObserver)
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        if (AccountManager.getInstance().isLogin()) {
            msgViewModel.getMyMsgList("")
            msgViewModel.getUnReadMsg()
        } else {
            adapter.setCommentRow()
            // A default RedCircleBean holds "0" in every counter, so publishing it clears the
            // badges and the tab dot.
            showUnread(RedCircleBean())
        }
    }

    private fun showUnread(bean: RedCircleBean) {
        redCircleViewModel.mRedCircleBeanLiveData.value = bean
        // The count arrives as a string: "3" parses to 3 and lights the dot, while "0" turns it
        // off.
        val unread = BigDecimalUtils.getNumberByString(bean.unread_private_num).toInt()
        (activity as? HomePageActivity)?.setRedHintStatus(unread > 0)
    }
}

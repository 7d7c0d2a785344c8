/*
 * Loads forum posts a page at a time and runs post actions through ForumService, posting each
 * result to its own LiveData. Every request subscribes on the IO scheduler and handles its result
 * on the main thread. On success the changed CircleBean is posted with layoutPosition set to the
 * caller's row; a server error toasts its message and posts null, and an exception also posts
 * null. The all-posts list and a person's posts share the indexId cursor and mCircleData.
 */
package com.renvavik.bmw.business.home.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renvavik.bmw.api.service.ForumService
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.entity.CommentBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt
import com.renvavik.common.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForumViewModel(application: Application) : AndroidViewModel(application) {


    var mForumService = ForumService()

    //帖子数据
    val mCircleData = MutableLiveData<MutableList<CircleBean>>()

    //发表评论
    val mSendCircle = MutableLiveData<CircleBean>()
    // 点赞
    val mCircleLike = MutableLiveData<CircleBean>()
    // 取消点赞
    val mCircleCancelLike = MutableLiveData<CircleBean>()

    // 删除贴子
    val mDelCircle = MutableLiveData<CircleBean>()
    // 删除贴子评论
    val mDelCircleComment = MutableLiveData<CircleBean>()

    //列表末条数据的id，用于分页
    var indexId: String? = "0"
    var personIndexId: String? = "0"
    //个人页面uid
    var uid:String? = ""
    /**
     * 下拉刷新
     */
    fun refresh() {
        // Passes cursor "0" to start from the top; indexId itself is replaced only when that first
        // page arrives with posts.
        getCircleList("0")
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // Continues after the id of the last post of the previous page, e.g. a page ending at id
        // 57 makes the next request ask with "57".
        getCircleList(indexId)
    }

    /**
     * Shared by refresh and loadMore; a successful response with null data posts nothing, so
     * observers get no callback for it.
     */
    private fun getCircleList(id: String?) {
        mForumService.getCircleList(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {//成功
                    it.data?.let { page ->
                        indexId = if (page.list.size>0) {
                            page.list[page.list.lastIndex].id
                        } else {
                            indexId
                        }
                        mCircleData.postValue(page.list)
                    }
                } else {
                    // A server-side failure posts an empty list, while an exception posts null
                    // below, letting observers tell the two apart.
                    mCircleData.postValue(arrayListOf())
                }
            }, { e ->
                e.printStackTrace()
                mCircleData.postValue(null)
            })
    }

    /**
     * 发表评论
     * content 内容
     */
    fun sendCircleComment(position:Int, circleBean:CircleBean, to_uid:String, content:String) {
        mForumService.sendCircleComment(circleBean.id,to_uid,content).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {//成功
                    // The row position is recorded on the bean only on success, so the observer
                    // knows which item to redraw.
                    circleBean.layoutPosition = position
                    // Mutates the caller's bean in place by appending the comment returned by the
                    // server.
                    circleBean.comment.add(it.data)
                    mSendCircle.postValue(circleBean)
                } else {
                    it.msg?.let { s -> ToastUtils.show(s) }
                    mSendCircle.postValue(null)
                }
            }, { e ->
                e.printStackTrace()
                mSendCircle.postValue(null)
            })

    }
    // 点赞
    fun circleLike(position:Int, circleBean:CircleBean) {
        mForumService.circleLike(circleBean.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                // Only layoutPosition is set here; any like flag or count on the bean is left for
                // the observer to change.
                if (it.result == RequestConfig.SUCCESS) {//成功
                    circleBean.layoutPosition = position
                    mCircleLike.postValue(circleBean)
                } else {
                    it.msg?.let { s -> ToastUtils.show(s) }
                    mCircleLike.postValue(null)
                }
            }, { e ->
                e.printStackTrace()
                mCircleLike.postValue(null)
            })

    }
    // 取消点赞
    fun circleCancelLike(position:Int, circleBean:CircleBean,currentPos:Int) {
        mForumService.circleCancelLike(circleBean.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {//成功
                    circleBean.layoutPosition = position
                    // currentPos is stored alongside the row position so the observer receives
                    // both values with the bean.
                    circleBean.currentPos = currentPos
                    mCircleCancelLike.postValue(circleBean)
                } else {
                    it.msg?.let { s -> ToastUtils.show(s) }
                    mCircleCancelLike.postValue(null)
                }
            }, { e ->
                e.printStackTrace()
                mCircleCancelLike.postValue(null)
            })

    }

    /**
     * 删除帖子
     */
    fun delCircle(position:Int, circleBean:CircleBean) {
        mForumService.delCircle(circleBean.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {//成功
                    circleBean.layoutPosition = position
                    mDelCircle.postValue(circleBean)
                } else {
                    it.msg?.let { s -> ToastUtils.show(s) }
                    mDelCircle.postValue(null)
                }
            }, { e ->
                e.printStackTrace()
                mDelCircle.postValue(null)
            })

    }
    /**
     * 删除帖子评论
     */
    fun delCircleComment(position:Int,circleBean: CircleBean, commentBean:CommentBean) {
        mForumService.delCircleComment(commentBean.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {//成功
                    circleBean.layoutPosition = position
                    // remove drops the first comment equal to commentBean; if none matches, the
                    // list is unchanged yet the bean is still posted.
                    circleBean.comment.remove(commentBean)
                    mDelCircleComment.postValue(circleBean)
                } else {
                    it.msg?.let { s -> ToastUtils.show(s) }
                    mDelCircleComment.postValue(null)
                }
            }, { e ->
                e.printStackTrace()
                mDelCircleComment.postValue(null)
            })

    }

    /**
     * The uid argument is not stored in the uid field that loadMorePerson reads, so that field
     * must be set separately for paging to follow the same person.
     */
    fun refreshPerson(uid: String) {
        getPersonCircleList(uid,"0")
    }

    /**
     * 加载更多
     */
    fun loadMorePerson() {
        // uid starts non-null, so this runs unless the field was set to null; it reuses indexId,
        // the cursor also used by loadMore.
        uid?.let {
            getPersonCircleList(it,indexId)
        }
    }

    /**
     * Same flow as getCircleList but passes uid to the service; results land in mCircleData, so
     * every observer of that LiveData receives them.
     */
    private fun getPersonCircleList(uid: String,id: String?) {
        mForumService.getPersonCircleList(uid,id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {//成功
                    it.data?.let { page ->
                        indexId = if (page.list.size>0) {
                            page.list[page.list.lastIndex].id
                        } else {
                            indexId
                        }
                        mCircleData.postValue(page.list)
                    }
                } else {
                    mCircleData.postValue(arrayListOf())
                }
            }, { e ->
                e.printStackTrace()
                mCircleData.postValue(null)
            })
    }
}

/*
 * Shows users sorted by a pinyin spelling of their real names so the host SelectPersonActivity can
 * pick one or several, with name filtering and a letter side bar. The arguments are read only when
 * the view is first built: each user gets an uppercase spelling ("#" when empty), the list is
 * sorted by it and copied into displayPersonList, which the adapter shows. The activity drives the
 * rest. onResume registers this fragment and triggers a query refresh. filterPersons rebuilds the
 * adapter and asks the activity to reapply selections, which come back through setSelectedUsers.
 */
package cn.nordalix.publicui.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.publicui.R
import cn.nordalix.publicui.ui.activity.SelectPersonActivity
import cn.nordalix.publicui.ui.adapter.UserLetterAdapter
import cn.nordalix.widget.ListSideBar
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.gesture.ImageLoadScrollListener
import com.github.promeg.pinyinhelper.Pinyin
import java.util.Collections

class PersonListFragment : BaseFragment() {
    private var context: Context? = null

    private var rootView: View? = null

    private var adapter: UserLetterAdapter? = null

    /**
     * Full argument list, sorted in place once; filtering reads it but never changes it.
     */
    private lateinit var originalPersonList: MutableList<User>
    /**
     * The same list instance is handed to every adapter; filterPersons refills it before building
     * a new adapter.
     */
    private val displayPersonList: MutableList<User> = ArrayList()
    private lateinit var recyclerView: RecyclerView

    private var isMultiple = false
    /**
     * Turned off while setSelectedUsers applies selections, so programmatic select calls are not
     * reported back to the activity as user choices.
     */
    private var callbackEnabled = true

    private fun initViews() {
        val sideBar = rootView!!.findViewById<ListSideBar>(R.id.side_bar_person_list)
        recyclerView = rootView!!.findViewById(R.id.rv_person_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addOnScrollListener(ImageLoadScrollListener())

        sideBar.loadAlphabet()
        sideBar.setOnTouchItemChangedListener(object : ListSideBar.TouchItemChangedListener {
            override fun onItemTouched(letter: ListSideBar.SideBarItem) {
                // Indices here match adapter positions, so with spellings "BAI", "CHEN", "CUI"
                // touching C scrolls position 1 to the top.
                val userList = adapter!!.users
                // Scroll to the first user whose spelling starts with the touched letter
                for (i in userList.indices) {
                    val user = userList[i]
                    val spell = user.spell
                    if (!TextUtils.isEmpty(spell)) {
                        val f = spell[0].toString().toUpperCase()
                        if (f == letter.name) {
                            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
                            break
                        }
                    }
                }
            }
        })
        setupAdapter()
    }

    /**
     * Builds a fresh adapter each call, so selection state held by the previous adapter is
     * dropped; the listener forwards picks to the activity unless callbacks are off.
     */
    private fun setupAdapter() {
        adapter = UserLetterAdapter(context, displayPersonList, isMultiple)
        recyclerView.adapter = adapter
        adapter!!.setListener(object : UserLetterAdapter.UserSelectListener {
            override fun onSingleSelect(selectedUser: User) {
                if (!callbackEnabled) {
                    return
                }
                (activity as SelectPersonActivity).selectUser(selectedUser)
            }

            override fun onCheckChanged(isChecked: Boolean, user: User) {
                if (!callbackEnabled) {
                    return
                }
                (activity as SelectPersonActivity).updateSelection(isChecked, user)
            }
        })
    }

    private fun readArguments() {
        // Multiple selection is the default when the flag is absent; a missing "LIST" argument
        // throws on the next line.
        isMultiple = arguments?.getBoolean("IS_MULTIPLE", true)!!
        originalPersonList = arguments?.getParcelableArrayList("LIST")!!
        buildSpellsAndSort()
    }

    private fun buildSpellsAndSort() {
        for (user in originalPersonList) {
            // Syllables are joined with no separator and uppercased, so both the sort and the side
            // bar's first-letter match ignore case.
            val spell = Pinyin.toPinyin(user.real_name, "").toUpperCase()
            if (TextUtils.isEmpty(spell)) {
                user.spell = "#"
            } else {
                user.spell = spell
            }
        }
        // Plain String comparison, so "#" sorts before A to Z.
        Collections.sort(originalPersonList) { lhs, rhs -> lhs.spell.compareTo(rhs.spell) }
        displayPersonList.clear()
        displayPersonList.addAll(originalPersonList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is kept across view recreation, so the arguments are read and the list sorted
        // only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person_list, container, false)
            context = activity
            readArguments()
            initViews()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        (activity as SelectPersonActivity).setPersonListFragment(this)
        (activity as SelectPersonActivity).notifyQueryChanged()
    }

    /**
     * Clears every row, then selects each displayed row whose user is in the given list; contains
     * relies on User equality.
     */
    fun setSelectedUsers(newSelectedUserList: List<User>) {
        callbackEnabled = false
        adapter!!.deselectAll()
        for (i in 0 until adapter!!.itemCount) {
            if (newSelectedUserList.contains(adapter!!.users[i])) {
                adapter!!.select(i)
            }
        }
        callbackEnabled = true
    }

    fun filterPersons(query: String) {
        displayPersonList.clear()
        if (TextUtils.isEmpty(query)) {
            displayPersonList.addAll(originalPersonList)
        } else {
            val filteredUserList: MutableList<User> = ArrayList()
            for (user in originalPersonList) {
                // Case-sensitive substring match on the real name, not the spelling.
                if (user.real_name.contains(query)) {
                    filteredUserList.add(user)
                }
            }
            displayPersonList.addAll(filteredUserList)
        }
        // The new adapter starts with nothing selected, hence the call to the activity right
        // after.
        setupAdapter()
        (activity as SelectPersonActivity).refreshSelectedUsers()
    }
}

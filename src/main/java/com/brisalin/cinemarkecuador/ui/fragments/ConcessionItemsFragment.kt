/*
 * Lists concession items for one tab and reports the user's selections to the parent fragment. The
 * adapter is created when the view exists, but it is attached to the RecyclerView only when
 * inflateItems receives a non-empty list; an empty list shows a label instead. Each quantity
 * change reported by the adapter triggers a recount of the selected items, their quantity, price
 * and gold count. A ConcessionsInHomeFragment parent receives the totals and the selection, while
 * any other parent is treated as a ConcessionsInPurchaseFragment and receives only the selection.
 * inflateItems must run, with a non-null fee, before onQuantityChanged can compute a total.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.ui.adapters.ConcessionsAdapter
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment

import java.util.Objects

class ConcessionItemsFragment : BaseFragment(),  ConcessionsAdapter.OnQuantityConcessionsChangeListener{
    /**
     * Several members check isInitialized because the parent may call them before onViewCreated
     * has created the adapter.
     */
    lateinit var mConcessionsAdapter: ConcessionsAdapter
    var mConcessionList: ArrayList<Concession> = ArrayList()
    /**
     * This default applies when no tab argument is given; the value is passed on to the adapter.
     */
    private var typeTab = "Concession"
    /**
     * Added as is to a total whose item prices are cents divided by 100. inflateItems can set it
     * to null, and then onQuantityChanged throws.
     */
    var feeConcessionPriceInCents: Double? = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(PARAM_TYPE_TAB)?.let {
            typeTab = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_concession_items, container, false)
        setHasOptionsMenu(true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // The fragment registers itself as the listener, so quantity edits in the adapter call
        // onQuantityChanged.
        mConcessionsAdapter = ConcessionsAdapter(this, typeTab)
    }

    /**
     * The list must really be an ArrayList, or the cast throws, and the view must exist. For an
     * empty list the adapter is not updated, so it keeps its previous items.
     */
    fun inflateItems(concessions: List<Concession>, feeConcession: Double?) {
        mConcessionList = concessions as ArrayList<Concession>
        feeConcessionPriceInCents = feeConcession
        if (mConcessionList.isEmpty())  {
            requireView().findViewById<TextView>(R.id.lab_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_concessions_home).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.lab_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler_concessions_home).visibility = View.VISIBLE
            reloadViews()
        }
    }

    /**
     * Each call sets a new layout manager and animator, and the adapter is reassigned.
     */
    private fun reloadViews() {
        mConcessionsAdapter.setItems(mConcessionList)
        requireView().findViewById<RecyclerView>(R.id.recycler_concessions_home).adapter = mConcessionsAdapter
        val llm = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_concessions_home).layoutManager = llm
        requireView().findViewById<RecyclerView>(R.id.recycler_concessions_home).itemAnimator = DefaultItemAnimator()
        mConcessionsAdapter.notifyDataSetChanged()
    }

    /**
     * Example: 250 cents × 2 plus a gold item at 400 cents × 1 gives a quantity of 3, a gold count
     * of 1, and a total of 5.0 + 4.0 = 9.0 before the fee is added.
     */
    override fun onQuantityChanged() {
        if (this::mConcessionsAdapter.isInitialized) {
            val concessionList = ArrayList<Concession>()
            val feeConcession = feeConcessionPriceInCents!!
            var priceTotal = 0.0
            var quantityConcessions = 0
            var goldCombo = 0

            mConcessionsAdapter.mConcessionList?.forEach { concessionItem ->
                if (concessionItem.qtySelected > 0) {
                    concessionList.add(concessionItem)
                    quantityConcessions += concessionItem.qtySelected
                    priceTotal += (concessionItem.priceInCents.toDouble() /100*concessionItem.qtySelected)
                    if (concessionItem.isGold) {
                        goldCombo += concessionItem.qtySelected
                    }
                }
            }
            // The concession fee only applies when at least one item is selected
            if (concessionList.size > 0) {
                priceTotal += feeConcession
            } else {
                priceTotal = 0.0
            }

            // The adapter receives the gold count after every change, including a count of 0 when
            // nothing gold is selected.
            mConcessionsAdapter.newItemsGold(goldCombo)
            // A null parent throws an NPE with the given message; a parent of a third type fails
            // the cast to ConcessionsInPurchaseFragment.
            if (parentFragment !is ConcessionsInHomeFragment) {
                (Objects.requireNonNull(parentFragment, "null cannot be cast to non-null type com.brisalin.cinemarkecuador.ui.fragments.ConcessionsInPurchaseFragment") as ConcessionsInPurchaseFragment).notifySelectedItems(concessionList)
            } else {
                (Objects.requireNonNull(parentFragment, "null cannot be cast to non-null type com.brisalin.cinemarkecuador.ui.fragments.ConcessionsInHomeFragment") as ConcessionsInHomeFragment).updateTotals(priceTotal, quantityConcessions, concessionList)
            }
        }
    }

    /**
     * Quantities are reset in place and redrawn, but onQuantityChanged is not called, so the
     * parent's totals are not recomputed here.
     */
    fun clearItems() {
        if (this::mConcessionsAdapter.isInitialized) {
            mConcessionsAdapter.mConcessionList?.forEach { concessionItem ->
                concessionItem.qtySelected = 0

            }
            mConcessionsAdapter.notifyDataSetChanged()
        }
    }

    fun deleteItems() {
        if (this::mConcessionsAdapter.isInitialized) {
            // The list is emptied in place, so items returns this same list, now empty.
            mConcessionsAdapter.mConcessionList?.clear()
        }
    }

    /**
     * Unlike the other members this has no isInitialized check, so reading it before the adapter
     * exists throws. It stops at the first selected item, and a null list gives false.
     */
    val isHasItemInShoppingCar: Boolean
        get() {
            mConcessionsAdapter.mConcessionList?.forEach { concessionItem ->
                if (concessionItem.qtySelected > 0) return true
            }
            return false
        }

    val items: ArrayList<Concession>
        get() = if (this::mConcessionsAdapter.isInitialized) {
            mConcessionsAdapter.mConcessionList
        } else {
            ArrayList()
        }

    companion object {
        const val PARAM_TYPE_TAB = "key_tab"
        /**
         * The tab string is stored as an argument, so it is restored as typeTab when the fragment
         * is recreated.
         */
        fun newInstance(tab: String): ConcessionItemsFragment {
            val fragment = ConcessionItemsFragment()
            val bundle = Bundle()
            bundle.putString(PARAM_TYPE_TAB, tab)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Presents a modal bottom sheet listing the options of one SheetType and applies the chosen option
 * through logic created for that type. The type travels as a string argument from newInstance to
 * initLogic, which turns it back into a SheetType and builds a BottomSheetLogic from the injected
 * filterController. That logic supplies the title and the visible items, and it receives the
 * selection before the sheet closes itself.
 */
package ru.fenroria.news.lib.exchange.presentation.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import ru.fenroria.news.lib.exchange.R
import ru.fenroria.news.lib.exchange.presentation.ui.adapter.BottomSheetAdapter
import unnamed.BottomSheetLogic
import unnamed.FilterController
import unnamed.SheetType
import unnamed.ViewUtils
import unnamed.getMainComponent

class ListBottomSheet : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "ModalBottomSheet"

        const val EXTRA_TYPE = "list_bottom_sheet_type"
        fun newInstance(sheetType: SheetType): ListBottomSheet {
            val args = Bundle()
            // initLogic reads this back with SheetType.valueOf, so the round trip depends on
            // toString returning the constant name, for example "CITY" for SheetType.CITY.
            args.putString(EXTRA_TYPE, sheetType.toString())
            val instance = ListBottomSheet()
            instance.arguments = args
            return instance
        }
    }

    @Inject
    lateinit var filterController: FilterController

    /**
     * Holds the type-specific behaviour: the title, the visible items and what a selection does.
     */
    private lateinit var bottomSheetLogic: BottomSheetLogic
    private var title: TextView? = null
    private var closeIcon: ImageView? = null
    private var listBottomRecyclerView: RecyclerView? = null
    private var adapter: BottomSheetAdapter? = null

    private fun initLogic() {
        val type = arguments?.getString(EXTRA_TYPE) ?: ""
        if (type.isEmpty())
            dismiss()
        bottomSheetLogic = SheetType.valueOf(type).createLogic(filterController)
    }

    private fun initRecyclerView() {
        adapter = BottomSheetAdapter {
            // A tap hands the item to the type's logic and then closes the sheet, so each opening
            // allows one selection.
            bottomSheetLogic.onItemSelected(it)
            dismiss()
        }
        listBottomRecyclerView?.layoutManager = LinearLayoutManager(context)
        listBottomRecyclerView?.adapter = adapter
        adapter?.setItems(bottomSheetLogic.visibleItems)
    }

    private fun initTitle() {
        title?.text = bottomSheetLogic.title(requireContext())
        closeIcon?.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Here injection may follow super.onCreate, because filterController is first used later,
        // in onViewCreated.
        activity?.getMainComponent()?.exchangeComponent?.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        if (ViewUtils.isTablet(requireContext())) {
            // On tablets the peek height is set once the dialog is shown, using the fixed
            // bottom_sheet_height dimension.
            dialog.setOnShowListener {
                dialog.behavior.peekHeight = resources.getDimensionPixelSize(R.dimen.bottom_sheet_height)
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.list_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        // Clears the adapter and the layout manager so neither outlives the view, and
        // onViewCreated recreates them.
        adapter = null
        listBottomRecyclerView?.adapter = null
        listBottomRecyclerView?.layoutManager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = view.findViewById(R.id.title)
        closeIcon = view.findViewById(R.id.closeIcon)
        listBottomRecyclerView = view.findViewById(R.id.listBottomRecyclerView)
        // Order matters: initLogic assigns bottomSheetLogic, which both following calls read.
        initLogic()
        initTitle()
        initRecyclerView()
    }
}

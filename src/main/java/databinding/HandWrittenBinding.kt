package databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/** Base of the app's hand-written bindings: views looked up by id, no generated variables to rebind. */
abstract class HandWrittenBinding(root: View, component: Any? = null) : ViewDataBinding(component, root, 0) {
    override fun executeBindings() {}
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun invalidateAll() = executeBindings()
    override fun hasPendingBindings() = false
}

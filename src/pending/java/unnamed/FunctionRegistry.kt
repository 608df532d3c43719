/*
 * Resolves arithmetic functions by name and argument types from a store built once per instance.
 * At construction the store is filled with a fixed list of function objects, then six more created
 * from the variable provider. The provider is a plain constructor parameter used only in that
 * initializer and is not kept as a field. Resolving delegates straight to the store, so overload
 * choice and the result for unknown names depend on FunctionStore.
 */
package unnamed

class FunctionRegistry(
    variableProvider: VariableProvider
) : FunctionResolver {

    /**
     * The initializer runs during construction, so variableProvider must be ready when the
     * registry is created. Registration follows the order listed here, with the variable-reading
     * functions added last.
     */
    private val registry = FunctionStore().apply {
        register(ch4)
        register(t83)
        register(bh4)
        register(s83)
        register(zg4)
        register(l83)
        register(sg4)
        register(e83)
        register(yg4)
        register(k83)
        register(vg4)
        register(xg4)
        register(h83)
        register(j83)
        register(ug4)
        register(g83)
        register(wg4)
        register(i83)
        register(pg4)
        register(y73)
        register(ah4)
        register(r83)
        register(rg4)
        register(d83)
        register(z73)
        register(f83)
        register(q83)
        register(c60)
        register(k70)
        register(h70)
        register(s70)
        register(l60)
        register(q70)
        register(f60)
        register(m70)
        register(d60)
        register(l70)
        register(i70)
        register(t70)
        register(m60)
        register(r70)
        register(g60)
        register(n70)
        register(e60)
        register(j70)
        register(mc6)
        register(nc6)
        register(o06)
        register(v5)
        register(qd7)
        register(kd7)
        register(cd7)
        register(hd7)
        register(jd7)
        register(nd7)
        register(id7)
        register(g44)
        register(r14)
        register(o04)
        register(p04)
        register(d14)
        register(q14)
        register(f34)
        register(p14)
        register(gv3)
        register(iv3)
        register(hv3)
        register(jv3)
        register(m14)
        register(i14)
        register(j14)
        register(f14)
        register(k14)
        register(g14)
        register(l14)
        register(h14)
        register(vp7)
        register(pp7)
        register(zp7)
        register(yp7)
        register(tp7)
        register(up7)
        register(rp7)
        register(qp7)
        register(oz7)
        register(pz7)
        register(s38)
        register(t38)
        register(u38)
        register(va6)
        register(ua6)
        register(ta6)
        register(sa6)
        register(j16)
        register(mt)
        register(bq7)
        register(eh4)
        register(cq7)
        register(dh4)
        register(aq7)
        register(fh4)
        register(k16)
        register(nt)
        register(u70)
        // functions that read variables
        register(e14(variableProvider))
        register(l24(variableProvider))
        register(j34(variableProvider))
        register(f04(variableProvider))
        register(e04(variableProvider))
        register(a04(variableProvider))
    }

    /**
     * A match is looked up with both the name and the full argument type list.
     */
    override fun resolve(
        name: String,
        args: List<ArgumentType>
    ): ArithmeticFunction = registry.find(name, args)
}

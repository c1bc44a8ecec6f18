package digital.vialife.myviapresse;

/**
 * Has no members and is package-private, so only this package can name it.
 */
class MyJaltabexApplication_ComponentTreeDeps {
}

package digital.vialife.myviapresse;

/**
 * SingletonC implements this, so the application object is injected from the root component.
 */
public interface MyJaltabexApplication_GeneratedInjector {
  void injectMyJaltabexApplication(MyJaltabexApplication myJaltabexApplication);
}

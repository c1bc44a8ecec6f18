package digital.vialife.myviapresse;

import androidx.hilt.lifecycle.ViewModelFactoryModules;

import com.jaltabex.presskit.MediaPlayer.ui.fragments.SongFragment_GeneratedInjector;
import com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel_HiltModules;
import com.jaltabex.presskit.di.AppModule;
import com.jaltabex.presskit.di.ServiceModule;
import com.jaltabex.presskit.exoplayer.MusicService;
import com.jaltabex.presskit.exoplayer.MusicService_GeneratedInjector;
import com.jaltabex.presskit.ui.Audio2Activity_GeneratedInjector;
import com.jaltabex.presskit.ui.AudioActivity_GeneratedInjector;
import com.jaltabex.presskit.ui.fragments.HomeFragment_GeneratedInjector;
import com.jaltabex.presskit.ui.viewmodels.MainViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import digital.vialife.myviapresse.viewmodel.DetailsViewModel_HiltModules;

import javax.inject.Singleton;

/**
 * Component tree: SingletonC has the children ActivityRetainedC and ServiceC. ActivityRetainedC
 * has ActivityC and ViewModelC. ActivityC has FragmentC and ViewC. FragmentC has
 * ViewWithFragmentC. Each child is reachable only because a builder module for it is listed in its
 * parent's modules.
 */
public final class MyJaltabexApplication_HiltComponents {
  /**
   * Holds only nested types and cannot be instantiated.
   */
  private MyJaltabexApplication_HiltComponents() {
  }

  /**
   * FragmentC becomes a child of whichever component installs this module, which is ActivityC. The
   * bind exposes its builder under the library's FragmentComponentBuilder type.
   */
  @dagger.Module(
      subcomponents = MyJaltabexApplication_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so view models can use activity-retained and singleton
   * bindings but not activity ones.
   */
  @dagger.Module(
      subcomponents = MyJaltabexApplication_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, making ActivityC its child.
   */
  @dagger.Module(
      subcomponents = MyJaltabexApplication_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, so services see singleton bindings only.
   */
  @dagger.Module(
      subcomponents = MyJaltabexApplication_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed by SingletonC, making ActivityRetainedC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = MyJaltabexApplication_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by ActivityC, so ViewC sees activity bindings but not fragment ones.
   */
  @dagger.Module(
      subcomponents = MyJaltabexApplication_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by FragmentC, so ViewWithFragmentC also sees fragment bindings.
   */
  @dagger.Module(
      subcomponents = MyJaltabexApplication_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          MyJaltabexApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          MyJaltabexApplication_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      MyJaltabexApplication_GeneratedInjector {
  }

  /**
   * ServiceModule bindings exist only per service. MusicService's exoPlayer and
   * firebaseMusicSource must be bound here or in SingletonC.
   */
  @Subcomponent(
      modules = {
          ServiceModule.class
      }
  )
  public abstract static class ServiceC implements MusicService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    // Extending the library builder type lets the component managers create this without naming
    // the concrete class.
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Collects every view model key through the KeyModules. Adding a view model needs its KeyModule
   * here and its BindsModule in ViewModelC, with matching strings.
   */
  @Subcomponent(
      modules = {
          DetailsViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          SongViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * The activity injectors here need swipeSongAdapter and glide to be bindable in this component
   * or an ancestor.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          MusicService.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          ViewModelFactoryModules.ActivityModule.class
      }
  )
  public abstract static class ActivityC implements Audio2Activity_GeneratedInjector,
      AudioActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds the map of view model bindings. A key present in the set but missing a BindsModule here
   * leaves that view model without a binding.
   */
  @Subcomponent(
      modules = {
          DetailsViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          SongViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * SongFragment and HomeFragment are injected from this component. The FragmentModule supplies
   * fragment-level view model factories.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class,
          ViewModelFactoryModules.FragmentModule.class
      }
  )
  public abstract static class FragmentC implements SongFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Lists no modules, so it offers only bindings inherited from ActivityC and above.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Lists no modules. Everything it offers comes from FragmentC and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}

package app.inject;

import com.here.automotive.sdk.mobile.internal.module.ModulesModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Component used for Dagger injection and singleton creation.
 *
 */
@Singleton
@Component(modules = ModulesModule.class)
public interface AppComponent
{


}

package com.obtelin.patientApp.screenModules.home.view;

import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Supplies only the view-model factory to DocumentListFragment. The field is written directly, so
 * it must stay reachable from this package.
 */
public final class DocumentListFragment_MembersInjector implements MembersInjector<DocumentListFragment> {
  private final Provider<LibraryViewModelFactory> viewModelFactoryProvider;

  public DocumentListFragment_MembersInjector(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DocumentListFragment> create(
      Provider<LibraryViewModelFactory> viewModelFactoryProvider) {
    return new DocumentListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DocumentListFragment instance) {
    // If get() throws, the field keeps its prior value.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DocumentListFragment instance,
      LibraryViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

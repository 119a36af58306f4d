// Stand-in for React Native's ViewManager; this project has none.
package com.facebook.react.uimanager

/**
 * Empty here, unlike React Native's ViewManager, which requires getName and createViewInstance.
 */
abstract class ViewManager<T, C>

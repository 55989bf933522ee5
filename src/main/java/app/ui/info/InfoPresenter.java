/*
 * Presenter for the info screen, adding nothing to ViewPresenter beyond its InfoView type.
 */
package app.ui.info;

import app.ui.common.ViewPresenter;

class InfoPresenter
  extends ViewPresenter<InfoView>
{
}

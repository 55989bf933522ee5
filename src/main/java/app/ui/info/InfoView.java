/*
 * View contract for the info screen; it adds no members to AppView.
 */
package app.ui.info;

import app.ui.common.AppView;

interface InfoView
  extends AppView
{
}

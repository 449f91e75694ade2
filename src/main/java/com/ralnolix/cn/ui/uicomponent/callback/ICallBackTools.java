/*
 * Forwards failure and success notifications to the ICallBack registered by setTools, which must
 * be called before either post method.
 */
package com.ralnolix.cn.ui.uicomponent.callback;

public class ICallBackTools {
     ICallBack icallBack;

     public void toolsPost(int reason, String ExceptionMessage){
         icallBack.postHandler(reason,ExceptionMessage);
     };
     public void toolsSuccese(){
        icallBack.postSuccese();
     };
     public void setTools(ICallBack icallBack){
          this.icallBack=icallBack;
     };

}

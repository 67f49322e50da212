// Evaluated in the debuggee by V8Vm.startCommunication: adds the commands getscripts and getframes
// to V8's debug command processor. Its value, true, says that getscripts reports source map URLs.
(function () {
  // not require('vm'): the main module may not be loaded yet
  var vm = process.binding('contextify');
  var Debug = vm.runInDebugContext('Debug');
  var dispatch = vm.runInDebugContext('DebugCommandProcessor').prototype.dispatch_;

  dispatch.getscripts = function (request, response) {
    response.body = Debug.scripts().filter(function (script) {
      return script.name && script.type === Debug.ScriptType.Normal;
    }).map(function (script) {
      return {id: script.id, name: script.name, lineOffset: script.line_offset, columnOffset: script.column_offset,
        lineCount: script.line_ends.length, sourceMapUrl: script.source_mapping_url};
    });
  };

  dispatch.getframes = function (request, response) {
    var state = this.exec_state_;
    if (!state) {
      throw new Error('No frames: running');
    }
    // an array of the debug context, so that the response is written as an array
    var frames = vm.runInDebugContext('[]');
    for (var i = request.arguments.fromFrame; i < Math.min(request.arguments.toFrame, state.frameCount()); i++) {
      var frame = state.frame(i);
      frames.push({line: frame.sourceLine(), column: frame.sourceColumn(), sourceLineText: frame.sourceLineText(),
        scriptId: frame.func().script().id()});
    }
    response.body = frames;
  };
  return true;
})();

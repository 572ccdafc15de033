// Collocation page: a tap on a sound plays it (the saved copy when phat_am_1 / phat_am_2 holds
// that sound's path), and a tap on a picture opens it full size through the app's OK.CallImage.
var audio = null;

function play(src) {
    var parts = src.split('/');
    var name = parts.pop();
    var kind = parts.pop();
    var local = kind == 'bre' ? phat_am_1 : (kind == 'ame' ? phat_am_2 : '');
    if (local != '' && local.split('/').pop() == kind + '-' + name) {
        src = 'file://' + local;
    }
    if (audio != null) {
        audio.pause();
    }
    audio = new Audio(src);
    audio.play();
}

$(document).ready(function () {
    $('[data-src-mp3]').on('click', function () {
        play($(this).attr('data-src-mp3'));
    });
    $('img').on('click', function () {
        OK.CallImage(this.src);
    });
});

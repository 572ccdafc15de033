// Thesaurus page: a tap on a sound plays it (the saved copy when phat_am_2 holds that sound's
// path), a symbol shows what it means (Android.ShowInfoKyHieu), and a thumbnail opens the
// picture full size (Android.OpenImgDetail).
var audio = null;

function play(src) {
    if (phat_am_2 != '' && phat_am_2.split('/').pop() == src.split('/').pop()) {
        src = 'file://' + phat_am_2;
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
    $('[data-title]').on('click', function () {
        Android.ShowInfoKyHieu($(this).attr('data-title'), $(this).attr('data-des'));
    });
    $('img[src^="file:///android_asset/html/imgs/"]').on('click', function () {
        Android.OpenImgDetail(this.src);
    });
});

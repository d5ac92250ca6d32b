// Placeholder of the open-measurement service script (the measurement service isn't here): it only marks the page as measured.
window.omidSessionInterface = window.omidSessionInterface || { measured: true };
